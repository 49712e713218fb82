package com.daltedex.module_pixelpaint.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers: geometry, dp conversion, the works directory, progress caching and file reading.
 */
public class Util {

    public static float getDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest int: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The directory of the user's works (progress, paint history, imports), ending with "/".
     */
    public static String getAppRoot(Context context) {
        // Under the app's internal files dir, so no storage permission is needed; the trailing
        // separator lets callers append an id directly.
        String root = context.getFilesDir().getAbsolutePath() + File.separator + "works" + File.separator;
        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return root;
    }

    /**
     * Saves the progress of picture id, synchronously: &lt;app root&gt;&lt;id&gt;/cache.json (the round
     * data) and cache.png (1 px per cell: painted cells in their painted colour, the others in
     * their gray colour). Does nothing without data or id.
     */
    public static void cacheRoundData(Context context, RoundData roundData, String id) {
        if (roundData == null || id == null) {
            return;
        }
        File dir = new File(getAppRoot(context) + id);
        if (!dir.exists() && !dir.mkdirs()) {
            TLog.w("Util", "cannot create %s", dir.getAbsolutePath());
            return;
        }
        FileUtil.writeStringToFile(new File(dir, "cache.json").getAbsolutePath(), new Gson().toJson(roundData));

        // Width is col and height is row, so setPixel(j, i) takes the column, then the row.
        Bitmap bitmap = Bitmap.createBitmap(roundData.col, roundData.row, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);
                // Index 0 of a colour entry is the display colour and 1 the gray; painted cells
                // use the colour they were painted with, so wrong cells keep it. A malformed
                // string makes parseColor throw.
                String color = pixel.selected ? roundData.colors.get(pixel.curId)[0] : roundData.colors.get(pixel.id)[1];
                bitmap.setPixel(j, i, Color.parseColor(color));
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "cache.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            TLog.printStackTrace(e);
        } finally {
            FileUtil.closeQuietly(out);
            // Recycling in finally frees the pixels even when writing fails.
            bitmap.recycle();
        }
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Decodes an image file; null when it is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromExternalFilesDir(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The text of a file; null when it is missing or cannot be read.
     */
    public static String readSdCardFile(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        return FileUtil.readFromFile(path, true);
    }

    public static String readFromExternalFile(String path, Context context) {
        return readSdCardFile(path);
    }

    /**
     * The text of an asset; null when it is missing.
     */
    public static String readAssetsFile(String fileName, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return FileUtil.readStream(in, true);
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return null;
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean activityIsAlive(Context context) {
        // Application and service contexts, and wrappers around an activity, are not Activity
        // instances and count as not alive.
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
