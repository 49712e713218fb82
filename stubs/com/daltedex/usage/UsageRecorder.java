// Stand-in for the maker's usage recorder: writes each usage record to the log (no statistics server).
package com.daltedex.usage;

import android.util.Log;

import java.util.Map;

public class UsageRecorder {
    private static final String TAG = "UsageRecorder";

    public static void record(String event, String key, Map<String, Object> values) {
        Log.d(TAG, event + " " + key + " " + values);
    }
}
