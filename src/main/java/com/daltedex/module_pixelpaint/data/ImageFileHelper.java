package com.daltedex.module_pixelpaint.data;

import android.content.Context;

import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.util.Util;

/**
 * Where a picture's files are: its saved progress, a user import, or the installed materials.
 * The getters return the file's text, or null when the file is missing.
 */
public class ImageFileHelper {

    /** The saved progress of the picture: &lt;app root&gt;&lt;id&gt;/cache.json. */
    private static String getCacheFilePath(Context context, String id) {
        // No separator is added before id, so the app root must end with one.
        return Util.getAppRoot(context) + id + "/cache.json";
    }

    public static boolean hasCacheFile(Context context, String id) {
        return Util.isFileExist(getCacheFilePath(context, id));
    }

    public static String getCacheFileJson(Context context, String id) {
        return Util.readSdCardFile(getCacheFilePath(context, id));
    }

    /** A picture made from the user's photo: &lt;app root&gt;user_upload/&lt;id&gt;/&lt;id&gt;.json. */
    public static String getUserUploadFileJson(Context context, String id) {
        return Util.readSdCardFile(Util.getAppRoot(context) + "user_upload/" + id + "/" + id + ".json");
    }

    /** A picture of the materials: materials/data/&lt;id&gt;/&lt;id&gt;.json. */
    public static String getExternalFileJson(Context context, String id) {
        // Read under Constants.BASE_PATH rather than the app root, so the context is not used.
        return Util.readSdCardFile(Constants.BASE_PATH + "data/" + id + "/" + id + ".json");
    }
}
