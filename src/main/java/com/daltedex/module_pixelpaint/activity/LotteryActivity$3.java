/*
 * Fills the lottery page's info-flow ad block when the helper delivers an ad. The block is shown,
 * and the ad image is loaded unless the type is 1. The native ad is bound to the ad view with a
 * click listener, and the exposure is reported last.
 */
package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * Info-flow ad callback of the lottery page: it shows the ad block with the ad, only while the
 * page is alive.
 */
class LotteryActivity$3 implements InfoFlowAdHelper.ICallback {
    final LotteryActivity lotteryActivity;
    /**
     * The activity given at creation; the alive check and Glide use it rather than the lottery
     * page field.
     */
    final Activity activity;

    LotteryActivity$3(LotteryActivity lotteryActivity, Activity activity) {
        this.lotteryActivity = lotteryActivity;
        this.activity = activity;
    }

    public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
        // The ad can arrive after the page has finished; returning here keeps Glide and the page's
        // views untouched then.
        if (!ContextUtil.activityIsAlive(this.activity)) {
            return;
        }
        lotteryActivity.mInfoFlowContainer.setVisibility(View.VISIBLE);
        // Type 1 ads have no image.
        if (ad.getType() != 1) {
            Glide.with(this.activity).load(ad.getImageUrl()).into(lotteryActivity.mInfoFlowView);
        }
        // The native ad fills the whole ad view; clicks it reports go through LotteryActivity$3$1
        // to the helper's click.
        presenter.showNativeAd(lotteryActivity.mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), ad, new LotteryActivity$3$1(this, ad));
        lotteryActivity.mAdView.setOnClickListener(new LotteryActivity$3$2(this, ad));
        // Exposure is reported only after the block is visible and the ad bound to its view.
        lotteryActivity.mInfoFlowAdHelper.expose(lotteryActivity.mAdView, ad);
    }
}
