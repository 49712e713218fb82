package com.daltedex.smartdialer.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The name of the process this code runs in.
 */
public class ProcessUtil {

    /**
     * The full process name (the package name for the main process), or null when unknown.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and then the name is unknown.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * "main" for the main process, else the part of the name after ':' (e.g. "remote").
     */
    public static String getCurrentProcessShortName(Context context) {
        String name = getCurrentProcessName(context);
        if (name == null) {
            // An unknown name gives "", not "main".
            return "";
        }
        int colon = name.indexOf(':');
        // "com.game.matrix_pixelpaint:remote" gives "remote".
        return colon < 0 ? "main" : name.substring(colon + 1);
    }
}
