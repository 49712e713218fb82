/*
 * Draws a track with a green fill and evenly spaced nodes, and pays out props when setProgress
 * reaches a node. Node i sits at (i+1)/n of the track, so the last node is at 100%. Each payout is
 * recorded in preferences under a key built from the material id and node index, so a node pays
 * only once per material. Prop counts are kept in GamePropsCountHelper. setMaterialId must come
 * before setProgress, or no prizes are given.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.activity_assist.GamePropsCountHelper;

/**
 * The progress bar with prize nodes spread evenly up to 100%: reaching a node gives one prop of its
 * type, once per picture, and then asks the screen to refresh its tools.
 */
public class NodeProgressBar extends View {
    /**
     * A full key is this prefix, then the material id, "_" and the node index, e.g. prefix +
     * "m1_2" for the third node.
     */
    private static final String KEY_AWARDED = "node_progress_awarded_";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // prop types of the nodes: spray gun, bucket, hint unless setStyle says otherwise
    private int[] propTypes = {0, 4, 2};
    /**
     * Sized to match the default prop types but holds no drawables until setStyle fills it.
     */
    private Drawable[] icons = new Drawable[propTypes.length];
    private float progress;
    private String materialId;
    private IOnRefreshCallback refreshCallback;

    public interface IOnRefreshCallback {
        void onRefresh(int progress);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshTools(IOnRefreshCallback callback) {
        refreshCallback = callback;
    }

    /**
     * The picture the nodes' prizes are kept for.
     */
    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setStyle(int[] propTypes, int[] iconRes) {
        this.propTypes = propTypes;
        // The icons may be fewer than the prop types. Nodes always follow propTypes, and onDraw
        // skips any node that has no icon.
        icons = new Drawable[iconRes.length];
        for (int i = 0; i < iconRes.length; i++) {
            icons[i] = getResources().getDrawable(iconRes[i]);
        }
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        if (materialId == null) {
            return;
        }
        boolean awarded = false;
        for (int i = 0; i < propTypes.length; i++) {
            String key = KEY_AWARDED + materialId + "_" + i;
            // With three nodes at 1/3, 2/3 and 1, a progress of 0.7 pays nodes 0 and 1 in the same
            // call if neither has paid yet.
            if (progress >= nodeAt(i) && !PrefUtil.getKeyBoolean(key, false)) {
                PrefUtil.setKey(key, true);
                GamePropsCountHelper helper = GamePropsCountHelper.getInstance();
                // Adds one to the stored count of that node's prop type by reading it and then
                // writing it back.
                helper.savePropStorage(propTypes[i], helper.getPropStorage(propTypes[i]) + 1);
                awarded = true;
            }
        }
        if (awarded && refreshCallback != null) {
            // The callback fires at most once per call, however many nodes paid. The percent is
            // truncated, so 0.666 gives 66.
            refreshCallback.onRefresh((int) (progress * 100));
        }
    }

    private float nodeAt(int i) {
        // With three prop types, i = 2 gives 3/3 = 1.0, the end of the track.
        return (i + 1) / (float) propTypes.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        float left = radius;
        // Nodes have a radius of half the height, so the track is inset by that radius at both
        // ends to keep the end nodes inside the view.
        float width = getWidth() - 2 * radius;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.rgb(0xe0, 0xe0, 0xe0));
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setColor(Color.rgb(0x66, 0xbb, 0x6a));
        canvas.drawLine(left, cy, left + width * Math.max(0, Math.min(progress, 1)), cy, paint);
        for (int i = 0; i < propTypes.length; i++) {
            float cx = left + width * nodeAt(i);
            // Nodes already reached are drawn light grey and nodes still ahead are drawn amber.
            paint.setColor(progress >= nodeAt(i) ? Color.LTGRAY : Color.rgb(0xff, 0xc1, 0x07));
            canvas.drawCircle(cx, cy, radius, paint);
            if (i < icons.length && icons[i] != null) {
                int half = (int) (radius * 0.7f);
                icons[i].setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                icons[i].draw(canvas);
            }
        }
    }
}
