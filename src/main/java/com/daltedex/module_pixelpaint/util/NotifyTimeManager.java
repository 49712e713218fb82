package com.daltedex.module_pixelpaint.util;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.module_pixelpaint.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Timer of the notice banner. Once a listener is set, the banner's close button is due after
 * SHOW_CLOSE_DELAY_MS (the listener's onShowClose()), and the banner closes by itself after
 * AUTO_CLOSE_DELAY_MS (a MessageEvent "auto_close_notify" on the EventBus, which every screen with
 * a banner handles). Both run on the main thread; onDestroy() stops them.
 */
public class NotifyTimeManager {
    // 5 s after the notice is shown, the close button appears
    static final long SHOW_CLOSE_DELAY_MS = 5 * 1000L;
    // 60 s after the notice is shown, it closes by itself
    static final long AUTO_CLOSE_DELAY_MS = 60 * 1000L;

    /**
     * volatile lets the unlocked first check in getInstance() see only a fully built instance.
     */
    private static volatile NotifyTimeManager sInstance;

    /**
     * Bound to the main looper, so both tasks run on the main thread whichever thread calls
     * setTimeListener().
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TimeListener mTimeListener;

    private final Runnable mShowCloseTask = new Runnable() {
        @Override
        public void run() {
            if (mTimeListener != null) {
                mTimeListener.onShowClose();
            }
        }
    };

    private final Runnable mAutoCloseTask = new Runnable() {
        @Override
        public void run() {
            // The close event does not depend on the listener; only removing this task, as
            // onDestroy() does, stops it.
            EventBus.getDefault().post(new MessageEvent("auto_close_notify", ""));
        }
    };

    private NotifyTimeManager() {
    }

    public static NotifyTimeManager getInstance() {
        if (sInstance == null) {
            synchronized (NotifyTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new NotifyTimeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the listener and starts the timer anew.
     */
    public void setTimeListener(TimeListener listener) {
        mTimeListener = listener;
        // Removing before posting keeps one pending pair, so a second call restarts both delays
        // instead of adding a second close event.
        mHandler.removeCallbacks(mShowCloseTask);
        mHandler.removeCallbacks(mAutoCloseTask);
        mHandler.postDelayed(mShowCloseTask, SHOW_CLOSE_DELAY_MS);
        mHandler.postDelayed(mAutoCloseTask, AUTO_CLOSE_DELAY_MS);
    }

    /**
     * Stops the timer and drops the listener.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mShowCloseTask);
        mHandler.removeCallbacks(mAutoCloseTask);
        mTimeListener = null;
    }

    public interface TimeListener {
        /**
         * The notice's close button is due.
         */
        void onShowClose();
    }
}
