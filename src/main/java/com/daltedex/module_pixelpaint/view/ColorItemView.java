/*
 * Draws one colour swatch from the state held in the fields below. Each setter that changes the
 * look calls invalidate(), and onDraw() then paints the ring, the disc, the number or tick, and
 * the badge, in that order.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch of the colour strip: a disc of the colour with its number, a ring when active,
 * a tick instead of the number when finished and a shield badge when protected.
 */
public class ColorItemView extends View {
    /**
     * One Paint serves every shape, so onDraw() sets its style and colour before each one. The
     * FILL style set for the disc also holds for the text and the badge.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int color = Color.LTGRAY;
    private boolean active;
    private boolean finished;
    private boolean protect;
    private boolean userProtected;

    public ColorItemView(Context context) {
        this(context, null);
    }

    public ColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String number) {
        text = number;
        invalidate();
    }

    public void setColor(String hex) {
        color = Color.parseColor(hex);
        invalidate();
    }

    public void toggleActive() {
        // This flips the state rather than setting it, so two calls in a row leave the swatch
        // inactive again.
        active = !active;
        invalidate();
    }

    public boolean getActive() {
        return active;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        invalidate();
    }

    public boolean getFinished() {
        return finished;
    }

    public void setProtected(boolean protect) {
        this.protect = protect;
        invalidate();
    }

    public boolean getProtected() {
        return protect;
    }

    /**
     * Whether the user shielded this colour with the prop.
     */
    public void setUserProtected(boolean userProtected) {
        this.userProtected = userProtected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default side is 40 dp, for example 80 px at density 2; resolveSize() lets an exact
        // or at-most spec from the parent override it.
        int side = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At 0.8 of half the shorter side, the ring's outer edge (1.12 + 0.075 radius) ends at
        // about 0.96 of the half, inside the view.
        float radius = Math.min(cx, cy) * 0.8f;
        if (active) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.15f);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(cx, cy, radius * 1.12f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
        // dark text on light colours, white on dark ones
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
        paint.setColor(light ? Color.BLACK : Color.WHITE);
        paint.setTextSize(radius * 0.8f);
        // The ascent is negative, so this offset moves the baseline down until the glyph is
        // centred on cy.
        canvas.drawText(finished ? "\u2713" : text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        if (protect) {
            paint.setColor(Color.rgb(0x21, 0x96, 0xf3));
            canvas.drawCircle(cx + radius * 0.75f, cy - radius * 0.75f, radius * 0.3f, paint);
        }
    }
}
