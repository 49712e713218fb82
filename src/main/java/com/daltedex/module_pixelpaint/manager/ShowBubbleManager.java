package com.daltedex.module_pixelpaint.manager;

import android.util.SparseArray;
import android.view.View;

import com.daltedex.module_pixelpaint.bean.Pixel;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.view.ToolView;

/**
 * The hint bubbles over the prop tools of the painting screen, keyed by prop type (0 spray gun,
 * 1 magic eraser, 2 hint, 3 shield, 4 bucket).
 */
public class ShowBubbleManager {
    private static final int PROP_SHIELD = 3;
    // a colour with at least this many cells still to paint is worth a shield
    private static final int BIG_COLOR_CELLS = 100;
    private static final long BUBBLE_SHOW_MS = 3000;

    /**
     * destroy() drops the instance, so the next screen starts with empty view maps.
     */
    private static ShowBubbleManager sManager;

    private final SparseArray<ToolView> mPropsViewMap = new SparseArray<>();
    private final SparseArray<View> mBubbleViewMap = new SparseArray<>();

    public static synchronized ShowBubbleManager getShowBubbleManager() {
        if (sManager == null) {
            sManager = new ShowBubbleManager();
        }
        return sManager;
    }

    /**
     * Forgets the views of the screen that is going away.
     */
    public static synchronized void destroy() {
        sManager = null;
    }

    public void setPropsViewMap(int type, ToolView view) {
        // A later view registered for the same type replaces the earlier one.
        mPropsViewMap.put(type, view);
    }

    public void setBubbleViewMap(int type, View bubble) {
        mBubbleViewMap.put(type, bubble);
    }

    /**
     * Shows the shield bubble for a while when the chosen colour is unprotected and has many cells
     * left to paint.
     */
    public void calcNeedProtectBubble(RoundData roundData, int colorIndex) {
        ToolView shield = mPropsViewMap.get(PROP_SHIELD);
        final View bubble = mBubbleViewMap.get(PROP_SHIELD);
        // No bubble is shown unless both shield views are registered and the shield is not already
        // active.
        if (shield == null || bubble == null || shield.getActive()) {
            return;
        }
        int left = 0;
        // Reads roundData.row by roundData.col cells, so map must have at least that many rows and
        // cells.
        for (int i = 0; i < roundData.row; i++) {
            for (int j = 0; j < roundData.col; j++) {
                Pixel pixel = roundData.map.get(i).get(j);
                // A cell still counts as left when it is painted with the wrong colour; only a
                // selected cell with the right colour is done.
                if (pixel.id == colorIndex && !(pixel.selected && pixel.curId == pixel.id)) {
                    left++;
                }
            }
        }
        // For example, 99 cells left shows nothing and 100 shows the bubble.
        if (left < BIG_COLOR_CELLS) {
            return;
        }
        bubble.setVisibility(View.VISIBLE);
        // Every call posts its own hide, so a bubble shown again within 3 s still goes away 3 s
        // after the first show.
        bubble.postDelayed(new Runnable() {
            @Override
            public void run() {
                bubble.setVisibility(View.GONE);
            }
        }, BUBBLE_SHOW_MS);
    }
}
