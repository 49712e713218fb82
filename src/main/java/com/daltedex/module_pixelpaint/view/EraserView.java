/*
 * Draws a round eraser icon and keeps an on/off flag that callers flip with toggleActive and read
 * with getActive. Each draw paints a white disc, then a grey outline that turns darker and moves
 * outward when active, then a red diagonal stroke across the disc.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The eraser at the colour strip: a white disc crossed out, ringed when active.
 */
public class EraserView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean active;

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getActive() {
        return active;
    }

    public void toggleActive() {
        active = !active;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 40dp in pixels, so density 2.0 gives 80px; resolveSize lets an exact
        // or smaller size from the parent win.
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is kept at 80% of the half-side so the active ring fits: 1.12r plus half the
        // 0.15r stroke reaches 1.195r, which is 0.956 of the half-side.
        float radius = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.15f);
        paint.setColor(active ? Color.DKGRAY : Color.LTGRAY);
        canvas.drawCircle(cx, cy, active ? radius * 1.12f : radius, paint);
        paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        // The line runs from lower left to upper right, half a radius from the centre each way,
        // with the stroke width set above.
        canvas.drawLine(cx - radius * 0.5f, cy + radius * 0.5f, cx + radius * 0.5f, cy - radius * 0.5f, paint);
    }
}
