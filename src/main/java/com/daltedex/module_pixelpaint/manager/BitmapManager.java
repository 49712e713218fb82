/*
 * Loads the picture for an id as a Bitmap and keeps it in a shared LRU cache keyed by that id.
 * getBitmap returns the cached entry when there is one and otherwise falls through to getUpdate.
 * getUpdate always decodes again from storage and overwrites the cache entry. It reads a cache.png
 * under the app root first. Failing that, ids containing "up" read gray.png from user_upload and
 * all other ids read gray.png from materials/data in the external files directory.
 */
package com.daltedex.module_pixelpaint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;

public class BitmapManager {
    static final int MAX_SIZE = 16*1024;
    static final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    static final int cacheSize = maxMemory / 4;

    /**
     * sizeOf reports kilobytes, so MAX_SIZE caps the cache at 16 * 1024 KB, about 16 MB of pixel
     * data, before the least recently used entries are evicted.
     */
    public static LruCache<String,Bitmap> bitmapList = new LruCache<String, Bitmap>(MAX_SIZE){
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };

    public static Bitmap getBitmap(String id, Context context) {
        Bitmap result = bitmapList.get(id);
        if (result != null) {
            return result;
        }
        return getUpdate(id, context);
    }

    public static Bitmap getUpdate(String id, Context context) {
        Bitmap result = null;
        try {
            if (Util.isFileExist(Util.getAppRoot(context) + id + "/cache.png")) {
                result = BitmapFactory.decodeFile(Util.getAppRoot(context) + id + "/cache.png");
            } else {
                if (id.contains("up")) {
                    result = BitmapFactory.decodeFile(Util.getAppRoot(context) + "user_upload/" + id + "/gray.png");
                }else {
                    result = Util.getBitmapFromExternalFilesDir(BaseUtil.getAppContext().getExternalFilesDir(null) + File.separator + "materials/data/"+id+"/gray.png");
                }
            }
            // LruCache rejects a null value, so a failed decode throws here instead of being
            // cached. The catch then returns the null result.
            bitmapList.put(id, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
