package com.daltedex.smartdialer.appkit;

import android.content.Context;

import com.daltedex.base.tplog.TLog;

/**
 * Keeps what a crash report tells of the app's state: whether the app was in foreground.
 */
public class CrashReportManager {
    private static final String TAG = "CrashReportManager";
    private static final CrashReportManager sInst = new CrashReportManager();

    private Context mContext;
    /**
     * Volatile, so a read on another thread sees the latest change.
     */
    private volatile boolean mForeground;

    public static CrashReportManager getInst() {
        return sInst;
    }

    public void initialize(Context context) {
        // Application context, so this singleton keeps no activity alive.
        mContext = context.getApplicationContext();
    }

    public void onAppForeground() {
        mForeground = true;
        TLog.i(TAG, "app foreground");
    }

    public void onAppBackground() {
        mForeground = false;
        TLog.i(TAG, "app background");
    }
}
