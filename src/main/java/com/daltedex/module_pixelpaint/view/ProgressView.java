/*
 * Draws a rounded bar across the top third of the view, filled green up to the progress, with a
 * caption centred at the bottom. setProgress either jumps straight to the new value or animates
 * there over 300ms. Any running animation is cancelled first, so a new fill starts from wherever
 * the last one left off.
 */
package com.daltedex.module_pixelpaint.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture's progress: a bar filled to the share painted right, with a text (the percent) under it.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String bottomText = "";
    private float progress;
    private ValueAnimator animator;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomText(String text) {
        bottomText = text;
        invalidate();
    }

    /**
     * @param p the share done, 0..1
     * @param animate fill the bar to it gradually
     */
    public void setProgress(float p, boolean animate) {
        if (animator != null) {
            // Without this cancel, an older animator would keep overwriting progress after the new
            // value was set.
            animator.cancel();
        }
        if (!animate) {
            progress = p;
            invalidate();
            return;
        }
        // The animation starts from the progress now drawn, not from the previous call's target.
        animator = ValueAnimator.ofFloat(progress, p).setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barHeight = getHeight() / 3f;
        rect.set(0, 0, getWidth(), barHeight);
        paint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        // Only the right edge changes, so the fill keeps the bar's top and bottom. Values outside
        // 0..1 are drawn empty or full; 0.4 on a 200px-wide view fills 80px.
        rect.right = getWidth() * Math.max(0, Math.min(progress, 1));
        paint.setColor(Color.rgb(0x66, 0xbb, 0x6a));
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(barHeight * 1.5f);
        // The baseline is raised by the descent so that letters reaching below the line stay
        // inside the view.
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - paint.descent(), paint);
    }
}
