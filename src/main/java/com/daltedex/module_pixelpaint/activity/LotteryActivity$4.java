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
    final LotteryActivity this$0;

    LotteryActivity$4(LotteryActivity lotteryActivity) {
        this.this$0 = lotteryActivity;
    }

    public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
        if (!ContextUtil.activityIsAlive(this$0)) {
            return;
        }
        this$0.mIconAdContainer.setVisibility(View.VISIBLE);
        Glide.with(this$0).load(ad.getImageUrl()).into(this$0.mIconAdImage);
        this$0.mIconAdContainer.setOnClickListener(new LotteryActivity$4$1(this, ad));
        this$0.mIconAdHelper.expose(this$0.mIconAdContainer, ad);
    }
}
