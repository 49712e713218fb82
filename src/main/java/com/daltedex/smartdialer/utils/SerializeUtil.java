package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects kept as Java serialization in a file of that name in the app's files folder.
 */
public class SerializeUtil {
    private static final String TAG = "SerializeUtil";

    /**
     * The object kept under the name; null when there is none or the file cannot be read.
     */
    public static Object read(String name) {
        File file = new File(BaseUtil.getAppContext().getFilesDir(), name);
        // A missing file gives null without a log line.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The stored class must still match the one being loaded, or an exception is thrown
            // and null is returned.
            return in.readObject();
        } catch (Exception e) {
            TLog.w(TAG, "read %s failed: %s", name, e.getMessage());
            return null;
        }
    }

    /**
     * Synchronized so two writes do not interleave. Reads take no lock.
     */
    public static synchronized void write(String name, Object object) {
        File file = new File(BaseUtil.getAppContext().getFilesDir(), name);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            TLog.w(TAG, "write %s failed: %s", name, e.getMessage());
        }
    }
}
