package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells of a long press: one finger held still (within the touch slop) for the system's long press
 * timeout. A second finger or a move cancels it. Feed it every touch event of the view.
 */
public class LongPressDetector {
    private final GestureDetector mGestureDetector;

    /**
     * Must be created on a thread with a Looper (the main thread).
     */
    public LongPressDetector(Context context, final OnLongPressListener listener) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A null listener is allowed; presses are then detected and dropped.
                if (listener != null) {
                    listener.onLongPress(e);
                }
            }
        });
        // Long press is switched on explicitly; with it off, onLongPress would never fire.
        mGestureDetector.setIsLongpressEnabled(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every event must pass through, the down included: the down starts the timer and the
        // events after it cancel it.
        return mGestureDetector.onTouchEvent(event);
    }

    public interface OnLongPressListener {
        /**
         * @param e the down event the press started with
         */
        void onLongPress(MotionEvent e);
    }
}
