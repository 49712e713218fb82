package com.daltedex.module_pixelpaint.commercial.listener;

import android.view.View;

import com.daltedex.ads.platform.AD;

import java.util.List;

/**
 * The outcome of one ad request, with the view and payloads the request was made with.
 */
public interface IVideoRewardCallback {
    /**
     * The video was shown and closed: the reward is earned.
     */
    void onVideoClosed(View view, List<AD> payloads);

    /**
     * No ad could be shown: nothing is earned.
     */
    void onVideoFailed(View view, List<AD> payloads);

    /**
     * Today's count of videos is reached, so none was fetched.
     */
    void onVideoFull(View view, List<AD> payloads);
}
