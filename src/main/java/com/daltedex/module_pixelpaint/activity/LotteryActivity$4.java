/*
 * Shows the lottery page's icon ad when its helper delivers one. The container appears and the
 * image loads into the icon view. A tap goes to LotteryActivity$4$1 with this ad, and the exposure
 * is reported through the icon ad helper.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * Icon ad callback of the lottery page: it shows the icon of each ad fetched, only while the page
 * is alive.
 */
class LotteryActivity$4 implements InfoFlowAdHelper.ICallback {
    final LotteryActivity lotteryActivity;

    LotteryActivity$4(LotteryActivity lotteryActivity) {
        this.lotteryActivity = lotteryActivity;
    }

    public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
        // An ad delivered after the page has gone is dropped without touching any view.
        if (!ContextUtil.activityIsAlive(lotteryActivity)) {
            return;
        }
        lotteryActivity.mIconAdContainer.setVisibility(View.VISIBLE);
        Glide.with(lotteryActivity).load(ad.getImageUrl()).into(lotteryActivity.mIconAdImage);
        // Each new ad replaces the container's previous listener, so a tap acts on the latest ad
        // only.
        lotteryActivity.mIconAdContainer.setOnClickListener(new LotteryActivity$4$1(this, ad));
        lotteryActivity.mIconAdHelper.expose(lotteryActivity.mIconAdContainer, ad);
    }
}
