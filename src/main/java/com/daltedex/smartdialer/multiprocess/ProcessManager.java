package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the app's processes this is (the main one is named after the package, the ct remote one
 * ends in ":remote"), whether the app is in foreground, and the work held back until the first
 * screen of a start is shown.
 */
public class ProcessManager {
    private static final String TAG = "ProcessManager";
    private static final String REMOTE_SUFFIX = ":remote";

    /**
     * Null until initialize runs; getInst returns null before that.
     */
    private static ProcessManager sInst;

    private final Context mContext;
    private final String mProcessName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {Runnable, Long delay in ms}; every access is under a lock on this list.
     */
    private final List<Object[]> mAfterStartup = new ArrayList<>();
    /**
     * Volatile because isForegroundStartupFinished and onForegroundStartupStarted use it without
     * the lock.
     */
    private volatile boolean mStartupFinished;
    private volatile boolean mForeground;

    private ProcessManager(Context context) {
        mContext = context.getApplicationContext();
        // Read once, since a process keeps its name.
        mProcessName = ProcessUtil.getCurrentProcessName(mContext);
    }

    public static void initialize(Context context) {
        sInst = new ProcessManager(context);
    }

    public static ProcessManager getInst() {
        return sInst;
    }

    public boolean isMainProcess() {
        return mContext.getPackageName().equals(mProcessName);
    }

    public boolean isCtRemoteProcess() {
        // For example, a package "p" gives a remote process named "p:remote".
        return (mContext.getPackageName() + REMOTE_SUFFIX).equals(mProcessName);
    }

    /**
     * The ct remote process's pid, 0 when it does not run.
     */
    public int getRemotePid() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service or list gives 0, as when the remote process does not run.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if ((mContext.getPackageName() + REMOTE_SUFFIX).equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }

    public boolean isForegroundStartupFinished() {
        return mStartupFinished;
    }

    public void onAppForeground() {
        mForeground = true;
        TLog.i(TAG, "%s foreground", mProcessName);
    }

    public void onAppBackground() {
        mForeground = false;
        TLog.i(TAG, "%s background", mProcessName);
    }

    /**
     * A start's first screen is being made: held-back work waits until it is shown.
     */
    public void onForegroundStartupStarted() {
        // Not under the lock; work posted after this is held until the next onFirstViewShown.
        mStartupFinished = false;
    }

    /**
     * The first screen is shown: the held-back work runs, each after its delay.
     */
    public void onFirstViewShown() {
        List<Object[]> pending;
        synchronized (mAfterStartup) {
            mStartupFinished = true;
            // The flag is set and the list drained under one lock, so a post in between either
            // joins this list or goes straight to the handler; none is lost.
            pending = new ArrayList<>(mAfterStartup);
            mAfterStartup.clear();
        }
        for (Object[] task : pending) {
            // Each delay counts from now, not from when the work was queued.
            mHandler.postDelayed((Runnable) task[0], (Long) task[1]);
        }
    }

    /**
     * Runs the runnable on the main thread delayMillis after the start's first screen is shown
     * (after now, when it already is).
     */
    public void postDelayToRunAfterStartupFinished(Runnable runnable, long delayMillis) {
        synchronized (mAfterStartup) {
            if (!mStartupFinished) {
                mAfterStartup.add(new Object[]{runnable, delayMillis});
                return;
            }
        }
        mHandler.postDelayed(runnable, delayMillis);
    }
}
