/*
 * Shows the countdown kept in the shared DoubleAwardManager and writes the time left back to it on
 * every tick, so pauseTimer then resumeTimer carries on from the last tick. clearTimer stops the
 * timer, zeroes the manager and restores the text read at construction.
 */
package com.daltedex.module_pixelpaint.view.double_award;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The double-award treasure: counts down the time DoubleAwardManager keeps, while the screen is in front.
 */
public class DoubleAwardTreasureView extends TextView {
    private CountDownTimer timer;
    private CharSequence idleText;

    public DoubleAwardTreasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
    }

    public void resumeTimer() {
        final DoubleAwardManager manager = DoubleAwardManager.getInstance();
        // The check prevents a second timer from running alongside the first, and there is nothing
        // to count once the manager holds zero.
        if (timer != null || manager.remainingMillis <= 0) {
            return;
        }
        timer = new CountDownTimer(manager.remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A pause keeps only the value from the last tick, so after a resume up to about a
                // second may be counted again.
                manager.remainingMillis = millisUntilFinished;
                // Seconds are rounded up, so 61000ms left shows "1:01".
                long seconds = (millisUntilFinished + 999) / 1000;
                setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                timer = null;
                manager.remainingMillis = 0;
                setText(idleText);
            }
        }.start();
    }

    public void pauseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void clearTimer() {
        pauseTimer();
        DoubleAwardManager.getInstance().clear();
        setText(idleText);
    }
}
