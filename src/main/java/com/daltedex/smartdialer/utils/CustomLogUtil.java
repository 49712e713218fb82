package com.daltedex.smartdialer.utils;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * The log lines that trace the app's key steps.
 */
public class CustomLogUtil {
    private static final String TAG = "KeyLog";

    public static void keyLog(String tag, String msg) {
        // All lines share one tag, with the caller's tag put in the text.
        TLog.i(TAG, "%s: %s", tag, msg);
    }

    public static void keyEventLog(Activity activity, String event) {
        // The activity's simple class name becomes the tag.
        keyLog(activity.getClass().getSimpleName(), event);
    }
}
