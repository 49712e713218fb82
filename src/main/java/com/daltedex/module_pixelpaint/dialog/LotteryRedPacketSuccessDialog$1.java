package com.daltedex.module_pixelpaint.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import java.util.List;

/**
 * Native-ad view of the red-packet success dialog: puts the first ad into the ad container while
 * the dialog is visible, with the ad badge unless the ad draws itself (express).
 */
class LotteryRedPacketSuccessDialog$1 implements IAdView {
    final LotteryRedPacketSuccessDialog this$0;
    final FrameLayout adContainer;
    final ImageView lottieView;
    final ImageView imageView;

    LotteryRedPacketSuccessDialog$1(LotteryRedPacketSuccessDialog dialog, FrameLayout adContainer, ImageView lottieView, ImageView imageView) {
        this.this$0 = dialog;
        this.adContainer = adContainer;
        this.lottieView = lottieView;
        this.imageView = imageView;
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (!ContextUtil.activityIsAlive(this$0.mContext)) {
            return;
        }
        if (!this$0.isVisible() || ads == null || ads.size() <= 0) {
            return;
        }
        final AD ad = ads.get(0);
        adContainer.setVisibility(View.VISIBLE);
        if (ad.isExpress()) {
            lottieView.setVisibility(View.GONE);
        } else {
            lottieView.setVisibility(View.VISIBLE);
            Glide.with(BaseUtil.getAppContext()).load(Integer.valueOf(R.drawable.guanggaoshanshuo)).into(lottieView);
        }
        if (ad.getType() != 1) {
            UiThreadExecutor.execute(new LotteryRedPacketSuccessDialog$1$1(this, ad));
        } else {
            imageView.setImageDrawable(null);
        }
        this$0.mAdView.setOnClickListener(new LotteryRedPacketSuccessDialog$1$2(this, ad));
        int width = DimentionUtil.dp2px(325);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16);
        this$0.streamPresenter.showNativeAd(this$0.mAdView, lp, ad, new LotteryRedPacketSuccessDialog$1$3(this, ad));
        this$0.streamPresenter.onNativeExposed(this$0.mAdView, ad);
    }
}
