// Stand-in for the maker's background timer: runs TimerTasks, once or repeatedly, on one shared background timer thread.
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundTimer {
    private static Timer sTimer;

    /** Runs the task after delayMillis and then every periodMillis (counted from the end of each run). */
    public static synchronized void schedule(TimerTask task, long delayMillis, long periodMillis) {
        if (sTimer == null) sTimer = new Timer("BackgroundTimer", true);
        try {
            sTimer.schedule(task, delayMillis, periodMillis);
        } catch (IllegalStateException e) {
            // The timer's thread has ended (a task threw): start a new one. A task that was already scheduled or
            // cancelled throws again here, to the caller.
            sTimer = new Timer("BackgroundTimer", true);
            sTimer.schedule(task, delayMillis, periodMillis);
        }
    }
}
