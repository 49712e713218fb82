/*
 * A text button that, on its first click, runs a three-minute countdown shown on its text as m:ss.
 * When the countdown ends, it restores the earlier text and notifies the TimeListener. Clicks
 * during the countdown do not restart it but still reach the click listener through
 * super.performClick.
 */
package com.daltedex.module_pixelpaint.view.auto_draw;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The auto-draw button: a click (the screen's listener starts the drawing) starts three minutes
 * counted down on the button; at the end the TimeListener is told.
 */
public class AutoDrawTimeView extends TextView {
    private static final long DURATION = 3 * 60 * 1000L;

    private TimeListener timeListener;
    private CountDownTimer timer;
    private CharSequence idleText;

    public interface TimeListener {
        void onFinish();
    }

    public AutoDrawTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeListener(TimeListener listener) {
        timeListener = listener;
    }

    @Override
    public boolean performClick() {
        if (timer == null) {
            // A null timer means idle. The text is saved only at this point, so the restore brings
            // back what was shown before the countdown began.
            idleText = getText();
            timer = new CountDownTimer(DURATION, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds are rounded up, so 2500ms left shows "0:03" and the first tick shows
                    // "3:00".
                    long seconds = (millisUntilFinished + 999) / 1000;
                    setText(String.format("%d:%02d", seconds / 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    // The timer is cleared before the listener runs, so the next click can start a
                    // new countdown.
                    timer = null;
                    setText(idleText);
                    if (timeListener != null) {
                        timeListener.onFinish();
                    }
                }
            }.start();
        }
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            // A cancelled CountDownTimer never calls onFinish, so the listener is not told when
            // the view is detached.
            timer.cancel();
            timer = null;
        }
    }
}
