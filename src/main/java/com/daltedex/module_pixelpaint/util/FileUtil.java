/*
 * Static file helpers built on two private stream routines. writeStream copies an open stream into
 * a file, creating its directory. readStream reads UTF-8 text line by line. copyAssetsData,
 * copyFile and unZipFolder all end in writeStream, and readFromFile uses readStream. I/O errors
 * are logged and returned as false or null, not thrown. Streams are closed in finally blocks
 * through closeQuietly, which ignores errors on close. writeStream leaves its input open, so each
 * caller closes the stream it opened.
 */
package com.daltedex.module_pixelpaint.util;

import android.content.res.AssetManager;

import com.daltedex.base.tplog.TLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Copies the asset assetName to destDir/assetName (e.g. "materials/data.zip" into
     * &lt;destDir&gt;/materials/data.zip), replacing an existing file.
     */
    public static boolean copyAssetsData(AssetManager assetManager, String assetName, String destDir) {
        InputStream in = null;
        try {
            in = assetManager.open(assetName);
            // assetName keeps its folders inside destDir, and writeStream creates them.
            return writeStream(in, new File(destDir, assetName));
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            // The asset stream is closed here because writeStream leaves it open.
            closeQuietly(in);
        }
    }

    /**
     * Unpacks zipFile into outDir, keeping the entries' paths. Fails (false) as soon as an entry
     * would land outside outDir (a ".." or absolute name) or a file cannot be written.
     */
    public static boolean unZipFolder(String zipFile, String outDir) {
        ZipInputStream zin = null;
        try {
            // The canonical form resolves "." and symbolic links, so the prefix test on 812
            // compares real paths.
            File out = new File(outDir).getCanonicalFile();
            if (!out.isDirectory() && !out.mkdirs()) {
                return false;
            }
            // The trailing separator stops a sibling folder from passing. With outDir /d/a, the
            // path /d/ab/x starts with "/d/a" but not with "/d/a/".
            String outPath = out.getPath() + File.separator;
            zin = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(out, entry.getName()).getCanonicalFile();
                // Both tests must pass. A name with any ".." segment is rejected even if it would
                // resolve inside out, and the prefix test also catches absolute names.
                if (hasParentSegment(entry.getName()) || !target.getPath().startsWith(outPath)) {
                    TLog.w(TAG, "rejected zip entry %s", entry.getName());
                    // Returning here leaves the entries already extracted on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                } else if (!writeStream(zin, target)) {
                    return false;
                }
                zin.closeEntry();
            }
            return true;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            closeQuietly(zin);
        }
    }

    private static boolean hasParentSegment(String name) {
        // Splits on both "/" and "\", so "a\..\b" contains ".." while "a..b" is one segment and
        // passes.
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the directory if needed; true when it exists after the call.
     */
    public static boolean makeMaterialDir(String path) {
        File dir = new File(path);
        // Returns false when a plain file already has this path, because isDirectory is false and
        // mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The text of the file, its lines joined with "\n" when appendNewLine, else with nothing;
     * null when it cannot be read.
     */
    public static String readFromFile(String path, boolean appendNewLine) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return readStream(in, appendNewLine);
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            // listFiles gives null for an unreadable directory. The children are then left in
            // place and the delete on 880 fails.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        // A plain file is deleted directly, and a path that does not exist returns false. The
        // results for the children are ignored, so only this final delete decides the return
        // value.
        return dir.delete();
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            // An existing dest is truncated and overwritten.
            return writeStream(in, dest);
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes content (UTF-8) to the file, replacing it.
     */
    public static boolean writeStringToFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent folders first, and fails if they cannot be made.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            writer.write(content);
            // Flushing before returning true makes write errors show up here, because closeQuietly
            // ignores errors on close.
            writer.flush();
            return true;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * readLine strips "\n", "\r\n" and "\r". With appendNewLine, "a\r\nb" becomes "a\nb\n", adding
     * a final newline even if the file had none; without it the result is "ab".
     */
    static String readStream(InputStream in, boolean appendNewLine) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            if (appendNewLine) {
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /** Copies the stream into the file (creating its directory); the stream is left open. */
    private static boolean writeStream(InputStream in, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a failed copy leaves a partial file
            // behind.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * A null argument is allowed, since callers pass streams that may not have opened.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
