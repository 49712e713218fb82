// Stand-in for the maker's user-behaviour tracer: notes the process it was started in, in the log; nothing is uploaded.
package com.daltedex.dialer.base.ubt;

import android.content.Context;
import android.util.Log;

public class TracerWrapper {
    static final String TAG = "Tracer";

    public static void init(Context context, String processName) {
        Log.i(TAG, "init in process " + processName);
    }
}
