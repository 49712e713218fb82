package com.daltedex.module_pixelpaint.dialog;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

class LotteryTreasureChestSuccessDialog$1 implements IAdView {
    final LotteryTreasureChestSuccessDialog dialog;
    final FrameLayout frameLayout;
    final ImageView adImage;

    LotteryTreasureChestSuccessDialog$1(LotteryTreasureChestSuccessDialog dialog, FrameLayout frameLayout, ImageView adImage) {
        this.dialog = dialog;
        this.frameLayout = frameLayout;
        this.adImage = adImage;
    }

    @Override
    public void renderAd(List<AD> ads) {
        // Ads can arrive after the host activity has gone; rendering then is skipped.
        if (!ContextUtil.activityIsAlive(this.dialog.getContext())) {
            return;
        }
        // Only the first ad is shown, and only while the dialog is visible; a null or empty list
        // leaves the container unchanged.
        if (this.dialog.isVisible() && ads != null && ads.size() > 0) {
            final AD ad = ads.get(0);
            frameLayout.setVisibility(android.view.View.VISIBLE);
            // Type 1 ads show no image here, so any previous drawable is cleared; other types load
            // the image on the UI thread.
            if (ad.getType() != 1) {
                UiThreadExecutor.execute(new LotteryTreasureChestSuccessDialog$1$1(this, ad));
            } else {
                adImage.setImageDrawable(null);
            }
            this.dialog.mAdView.setOnClickListener(new LotteryTreasureChestSuccessDialog$1$2(this, ad));
            // 325dp wide ad area with a 16:9 aspect ratio
            int screenSize = DimentionUtil.dp2px(325);
            // Integer division rounds down; a 650 px width gives 365 px height.
            int height = (9 * screenSize) / 16;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize, height);
            this.dialog.streamPresenter.showNativeAd(this.dialog.mAdView, params, ad, new LotteryTreasureChestSuccessDialog$1$3(this, ad));
            // Exposure is reported right after the ad is placed, once per renderAd call.
            this.dialog.streamPresenter.onNativeExposed(this.dialog.mAdView, ad);
        }
    }
}
