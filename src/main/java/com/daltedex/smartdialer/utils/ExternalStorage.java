package com.daltedex.smartdialer.utils;

import java.io.File;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Folders in the app's external files folder; null while external storage is unavailable.
 */
public class ExternalStorage {

    /**
     * The named folder, made when missing.
     */
    public static File getDirectory(String name) {
        File root = getTouchPalContactDir();
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        // An existing folder is used as is. The result is null when the folder is missing and
        // cannot be made, for example when a file has that name.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * The app's external files folder.
     */
    public static File getTouchPalContactDir() {
        return BaseUtil.getAppContext().getExternalFilesDir(null);
    }
}
