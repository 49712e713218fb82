package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * The icon ad's callback: shows the ad when no dialog of the screen is up, its clicks going to
 * DrawActivity$4$1, and hides it when the ad fails or closes.
 */
class DrawActivity$4 implements IVideoRewardCallback {
    final DrawActivity activity;
    /**
     * The ad's icon image while it is registered for interaction; null when nothing is registered.
     */
    View mImageView = null;

    DrawActivity$4(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClosed(View view, List list) {
        activity.mIconAdContainer.setVisibility(View.GONE);
        // Unregisters only what was registered; nulling the field makes a second close or failure
        // a no-op here.
        if (activity.mIconAdHelper != null && mImageView != null) {
            activity.mIconAdHelper.unregisterViewForInteraction(mImageView);
            mImageView = null;
        }
    }

    @Override
    public void onVideoFailed(View view, List list) {

        TLog.w(DrawActivity.TAG, "onVideoFailed: view=%s", view);
        activity.mIconAdContainer.setVisibility(View.GONE);

        if (activity.mIconAdHelper != null && mImageView != null) {
            activity.mIconAdHelper.unregisterViewForInteraction(mImageView);
            mImageView = null;
        }
    }

    @Override
    public void onVideoFull(View view, List list) {
        // The ad can arrive after the screen has begun closing; then it is dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The icon ad stays hidden while the balloon offer is visible without the reward
        // mask.
        if (activity.balloon != null && activity.balloon.getVisibility() == View.VISIBLE && activity.maskGetSBML.getVisibility() != View.VISIBLE) {
            return;
        }

        // The icon ad is shown only when no dialog of this screen is up.
        if ((activity.showUnlockFinishPaintDialog == null || !activity.showUnlockFinishPaintDialog.isShowing()) && (activity.showFinishPaintDialog == null || !activity.showFinishPaintDialog.isShowing()) && (activity.showExistDialog == null || !activity.showExistDialog.isShowing()) && (activity.showPropDialog == null || !activity.showPropDialog.isShowing()) && (activity.inDrawingAdDialog == null || !activity.inDrawingAdDialog.isShowing())) {

            // When the screen is not visible the ad is dropped: no listener is set and nothing is
            // registered.
            if (activity.isVisible) {
                activity.mIconAdContainer.setVisibility(View.VISIBLE);
                activity.mIconAdContainer.setOnClickListener(new DrawActivity$4$1(this, activity.mIconAdHelper.getAd()));
                // Registration depends on the ad view holding icon_image; without it close and
                // failure have nothing to unregister.
                mImageView = view.findViewById(R.id.icon_image);
                if (activity.mIconAdHelper != null && mImageView != null) {
                    activity.mIconAdHelper.registerViewForInteraction(view);
                }
            }
        }
    }
}
