package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.module_pixelpaint.R;

/**
 * A prop button: its icon on a disc that is highlighted when active, and a badge with the count
 * in store, "+" when none is left (one is got by watching a video).
 */
public class ToolView extends View {
    // stat names of the prop types 0 spray gun, 1 magic eraser, 2 hint, 3 shield, 4 bucket
    private static final String[] TOOL_NAMES = {"喷枪", "橡皮擦", "GPS", "涂色保护", "油漆桶"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;
    private int storage;
    private boolean active;
    private int style;

    public ToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Without a style the tool takes the normal picture's look (style 0).
     */
    public void init(int iconRes, int storage, boolean active) {
        init(iconRes, storage, active, 0);
    }

    /**
     * @param style 0 for the tools of a normal picture, 1 for those of a story-line picture
     */
    public void init(int iconRes, int storage, boolean active, int style) {
        icon = getResources().getDrawable(iconRes);
        this.storage = storage;
        this.active = active;
        this.style = style;
        invalidate();
    }

    /**
     * This does not redraw; call render() afterwards to show the change.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void render() {
        invalidate();
    }

    public void updateStorage(int storage) {
        this.storage = storage;
        invalidate();
    }

    public int getStorage() {
        return storage;
    }

    /**
     * @return the prop's name for the statistics: by the tag R.id.property_type, else the view's id name
     */
    public String getToolName() {
        Object type = getTag(R.id.property_type);
        // A tag that is not an Integer from 0 to 4 falls back to the id's entry name, or to "" for
        // a view with no id.
        if (type instanceof Integer && (Integer) type >= 0 && (Integer) type < TOOL_NAMES.length) {
            return TOOL_NAMES[(Integer) type];
        }
        return getId() == NO_ID ? "" : getResources().getResourceEntryName(getId());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for a 48dp square, which an exact or smaller parent size overrides.
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        // The active colour wins over the style; the style only changes the idle disc.
        paint.setColor(active ? Color.rgb(0xff, 0xc1, 0x07) : style == 1 ? Color.rgb(0xd7, 0xcc, 0xc8) : Color.rgb(0xee, 0xee, 0xee));
        canvas.drawCircle(cx, cy, radius, paint);
        if (icon != null) {
            int half = (int) (radius * 0.65f);
            icon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            icon.draw(canvas);
        }
        // The badge is 0.38 of the disc radius, sitting on the disc's top right. A radius of 40
        // gives a badge of 15.2 centred at (cx + 32.4, cy - 24.8).
        float badge = radius * 0.38f;
        // Red with a count, green with "+" when the store is zero or less.
        paint.setColor(storage > 0 ? Color.rgb(0xe5, 0x39, 0x35) : Color.rgb(0x43, 0xa0, 0x47));
        canvas.drawCircle(cx + radius - badge / 2, cy - radius + badge, badge, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(badge * 1.3f);
        canvas.drawText(storage > 0 ? String.valueOf(storage) : "+", cx + radius - badge / 2,
                cy - radius + badge - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
