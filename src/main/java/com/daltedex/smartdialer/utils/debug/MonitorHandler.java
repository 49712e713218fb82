package com.daltedex.smartdialer.utils.debug;

import android.content.Context;

/**
 * The debug monitor, which runs in debug builds only. This is a release build, so checkStart never
 * starts it.
 */
public class MonitorHandler {
    private static final MonitorHandler sInst = new MonitorHandler();

    private Context mContext;

    public static MonitorHandler getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        // The app context is kept rather than the caller's, so no activity is held.
        mContext = context.getApplicationContext();
    }

    /**
     * Empty, so the monitor never starts.
     */
    public void checkStart() {
    }
}
