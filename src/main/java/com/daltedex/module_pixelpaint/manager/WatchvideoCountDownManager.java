package com.daltedex.module_pixelpaint.manager;

/**
 * The wait between two watch-video chances of the lottery. While it runs, the lottery wheel sends
 * the user to the task list instead of playing a video. No count-down is started in this module,
 * so it is not running.
 */
public class WatchvideoCountDownManager {
    private static WatchvideoCountDownManager sInstance;

    /**
     * Nothing in this class sets it, so isRunning() always returns false.
     */
    private boolean mRunning = false;

    private WatchvideoCountDownManager() {
    }

    public static synchronized WatchvideoCountDownManager getInstance() {
        if (sInstance == null) {
            sInstance = new WatchvideoCountDownManager();
        }
        return sInstance;
    }

    public boolean isRunning() {
        return mRunning;
    }
}
