package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_pixelpaint.bean.ImageData;
import com.daltedex.module_pixelpaint.util.ExecutorServiceManager;
import com.daltedex.module_pixelpaint.util.FileUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the user's photo into a picture to paint. Started with "type" 3 and "path" (the camera's
 * file) or "type" 4 and "uri" (the album's picture). Off the main thread the photo is decoded,
 * centre-cropped, scaled to GRID x GRID cells and reduced to the white background plus at most
 * COLORS colours; the picture is written as &lt;app root&gt;user_upload/&lt;id&gt;/&lt;id&gt;.json
 * (ImageData) and gray.png (1 px per cell) with id "up" + time and opened in DrawActivity. The
 * screen closes in any case.
 */
public class ImagePreHandleActicity extends BaseAppCompatActivity {
    /**
     * Any other "type" is read as an album picture given by "uri".
     */
    private static final int TYPE_FROM_CAMERA = 3;
    private static final int GRID = 32;
    private static final int COLORS = 16;
    // each channel is first rounded to a multiple of STEP: 0, 85, 170 or 255
    private static final int STEP = 85;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A spinner stays up while the worker runs; the screen closes when it is done.
        setContentView(new ProgressBar(this));
        final Intent intent = getIntent();
        ExecutorServiceManager.getIns().getExecutorService().execute(() -> {
            String id = "up" + System.currentTimeMillis();
            try {
                Bitmap photo = decode(intent);
                if (photo == null) {
                    // A null id means nothing is opened; the screen still finishes.
                    id = null;
                } else {
                    save(id, photo);
                }
            } catch (Exception e) {
                TLog.printStackTrace(e);
                id = null;
            }
            final String materialId = id;
            // DrawActivity is started on the main thread; this inside the lambda is the activity.
            runOnUiThread(() -> {
                if (materialId != null) {
                    DrawActivity.startActivity(this, materialId);
                }
                finish();
            });
        });
    }

    private InputStream open(Intent intent) throws IOException {
        if (intent.getIntExtra("type", 0) == TYPE_FROM_CAMERA) {
            return new FileInputStream(intent.getStringExtra("path"));
        }
        return getContentResolver().openInputStream(Uri.parse(intent.getStringExtra("uri")));
    }

    /**
     * The photo sampled down (its short side kept at GRID * 8 px or more), centre-cropped to a
     * square and turned upright; null when it cannot be decoded.
     */
    private Bitmap decode(Intent intent) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the stream is opened again for the pixels because
        // the first read consumes it.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(intent)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The sample doubles while the halved short side stays 256 px (GRID * 8) or more: 4000 x
        // 3000 gives 8, decoding to 500 x 375. If no size was read, the sample stays 1.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= GRID * 8) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = open(intent)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotation and the centre crop happen in one createBitmap call, with filtering.
        matrix.postRotate(degrees(intent));
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side, matrix, true);
    }

    /** The camera file's EXIF rotation in degrees; 0 for an album picture. */
    private static int degrees(Intent intent) throws IOException {
        if (intent.getIntExtra("type", 0) != TYPE_FROM_CAMERA) {
            return 0;
        }
        // Only the three rotations are read; every other orientation value gives 0.
        switch (new ExifInterface(intent.getStringExtra("path"))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private void save(String id, Bitmap photo) throws IOException {
        int[] cells = new int[GRID * GRID];
        // The filtered scale blends each cell's area into one colour.
        Bitmap.createScaledBitmap(photo, GRID, GRID, true).getPixels(cells, 0, GRID, 0, 0, GRID, GRID);
        // the palette: white (index 0, the background), then the most frequent rounded colours
        final Map<Integer, Integer> counts = new HashMap<>();
        for (int i = 0; i < cells.length; i++) {
            // Rounding leaves at most 4 levels per channel, 64 colours in all, and drops alpha;
            // 100 becomes 85, 200 becomes 170.
            cells[i] = Color.rgb(round(Color.red(cells[i])), round(Color.green(cells[i])), round(Color.blue(cells[i])));
            Integer count = counts.get(cells[i]);
            counts.put(cells[i], count == null ? 1 : count + 1);
        }
        // White is taken out so it stays index 0 and is not listed twice.
        counts.remove(Color.WHITE);
        List<Integer> palette = new ArrayList<>(counts.keySet());
        // Most frequent first; equal counts keep the HashMap's order. Counts are at most 1024, so
        // subtraction cannot overflow.
        Collections.sort(palette, (a, b) -> counts.get(b) - counts.get(a));
        // Copied so the kept list is not a view of the longer one.
        palette = new ArrayList<>(palette.subList(0, Math.min(COLORS, palette.size())));
        palette.add(0, Color.WHITE);

        ImageData data = new ImageData();
        data.row = GRID;
        data.col = GRID;
        data.colors = new ArrayList<>();
        for (int color : palette) {
            // Each entry is {colour, gray}; white keeps white as its gray, marking the background.
            data.colors.add(new String[]{hex(color), hex(color == Color.WHITE ? color : gray(color))});
        }
        data.pixels = new int[GRID][GRID];
        Bitmap gray = Bitmap.createBitmap(GRID, GRID, Bitmap.Config.ARGB_8888);
        for (int r = 0; r < GRID; r++) {
            for (int c = 0; c < GRID; c++) {
                // Cells of dropped colours go to the nearest kept one; white cells go to index 0.
                int index = nearest(palette, cells[r * GRID + c]);
                data.pixels[r][c] = index;
                gray.setPixel(c, r, Color.parseColor(data.colors.get(index)[1]));
            }
        }
        String dir = Util.getAppRoot(this) + "user_upload/" + id + "/";
        // A failed JSON write stops here before gray.png; the IOException ends with a null id in
        // onCreate.
        if (!FileUtil.writeStringToFile(dir + id + ".json", new Gson().toJson(data))) {
            throw new IOException("cannot write " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(dir + "gray.png")) {
            gray.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int round(int channel) {
        // Nearest multiple of STEP: 42 / 85 rounds to 0, 43 / 85 rounds to 85.
        return Math.round(channel / (float) STEP) * STEP;
    }

    /** A light gray from the colour's luminance; never white, so the cell is painted. */
    private static int gray(int color) {
        // The weights sum to 1, so v runs from 96 (black) to 249 (white) and never reaches 255.
        int v = Math.round(96 + (0.299f * Color.red(color) + 0.587f * Color.green(color)
                + 0.114f * Color.blue(color)) * 0.6f);
        return Color.rgb(v, v, v);
    }

    private static String hex(int color) {
        // The mask drops alpha; the format pads to six hex digits, as parseColor reads them.
        return String.format("#%06x", color & 0xffffff);
    }

    /** The index of the palette colour closest to color. */
    private static int nearest(List<Integer> palette, int color) {
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        // Strict < keeps the lower index on ties, so white wins a tie.
        for (int i = 0; i < palette.size(); i++) {
            int dr = Color.red(color) - Color.red(palette.get(i));
            int dg = Color.green(color) - Color.green(palette.get(i));
            int db = Color.blue(color) - Color.blue(palette.get(i));
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
