// Stand-in for the maker's usage statistics: each record is written to the log (android.util.Log); nothing is uploaded.
package com.daltedex.dialer.base.stat;

import android.util.Log;

import java.util.Map;

public class StatRecorder {
    private static final String TAG = "StatRecorder";

    private static volatile String sType;

    /** {@code assist} is the app's statistics adapter; it is kept out of use here, as nothing is uploaded. */
    public static void initialize(String type, Object assist, boolean googleChannel) {
        sType = type;
        Log.i(TAG, "initialize type=" + type + " googleChannel=" + googleChannel);
    }

    public static void record(String path, String key, Object value) {
        Log.i(TAG, "[" + sType + "] " + path + ": " + key + "=" + value);
    }

    public static void record(String path, Map<String, Object> values) {
        Log.i(TAG, "[" + sType + "] " + path + ": " + values);
    }

    public static void recordEvent(String path, String event) {
        Log.i(TAG, "[" + sType + "] " + path + ": event " + event);
    }
}
