package com.daltedex.module_pixelpaint.activity;

import android.view.View;

/**
 * Shows the super spray gun guide for five seconds; a tap on it meanwhile opens the offer
 * (DrawActivity$8$1).
 */
class DrawActivity$8 implements Runnable {
    private static final long GUIDE_SHOW_MS = 5000;
    final DrawActivity activity;

    DrawActivity$8(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The same runnable shows the guide, reposts itself, and on its next run hides it; a guide
        // already visible is hidden at once.
        if (activity.mSuperPenqiangLayout.getVisibility() != View.VISIBLE) {
            activity.mSuperPenqiangLayout.setVisibility(View.VISIBLE);
            activity.mSuperPenqiangLayout.setOnClickListener(new DrawActivity$8$1(this));
            activity.mSuperPenqiangLayout.postDelayed(this, GUIDE_SHOW_MS);
        } else {
            activity.mSuperPenqiangLayout.setVisibility(View.GONE);
        }
    }
}
