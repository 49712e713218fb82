package com.daltedex.smartdialer.performance;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Counts the app's live activities. The app has no pop-up screen, so none is ever alive.
 */
public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";
    private static final MemoryMonitor sInst = new MemoryMonitor();

    /**
     * Creates minus destroys; it goes below zero if a destroy is reported without its create.
     */
    private int mAliveActivities;

    public static MemoryMonitor getInst() {
        return sInst;
    }

    public void onActivityCreated(Activity activity) {
        mAliveActivities++;
        TLog.d(TAG, "alive activities: %d", mAliveActivities);
    }

    public void onActivityDestroyed(Activity activity) {
        mAliveActivities--;
        TLog.d(TAG, "alive activities: %d", mAliveActivities);
    }

    public boolean isPopupAlive() {
        // Always false, whatever the count.
        return false;
    }
}
