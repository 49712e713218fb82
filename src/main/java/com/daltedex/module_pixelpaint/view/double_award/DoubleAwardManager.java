package com.daltedex.module_pixelpaint.view.double_award;

/**
 * Keeps the double-award treasure's countdown for the painting screen, so that it goes on where it
 * stopped when the screen pauses: init() when the screen opens, clear() when it closes.
 */
public class DoubleAwardManager {
    /**
     * The treasure opens after five minutes of time on screen.
     */
    static final long DURATION = 5 * 60 * 1000L;

    /**
     * One instance is kept for the whole process; clear() resets only the time.
     */
    private static DoubleAwardManager sInstance;

    // time left until the treasure opens
    long remainingMillis;

    public static synchronized DoubleAwardManager getInstance() {
        if (sInstance == null) {
            sInstance = new DoubleAwardManager();
        }
        return sInstance;
    }

    public void init() {
        remainingMillis = DURATION;
    }

    public void clear() {
        // Zero means nothing is left to count, and resumeTimer then starts nothing.
        remainingMillis = 0;
    }
}
