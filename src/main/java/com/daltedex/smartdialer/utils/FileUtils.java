package com.daltedex.smartdialer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File lists.
 */
public class FileUtils {

    /**
     * The files in the folder and the folders below it; empty for a missing folder.
     */
    public static List<File> getFileList(File dir) {
        List<File> files = new ArrayList<>();
        // listFiles gives null for a missing folder or on an I/O error.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recursion puts files from every level into one flat list; folders themselves
                    // are never added.
                    files.addAll(getFileList(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }
}
