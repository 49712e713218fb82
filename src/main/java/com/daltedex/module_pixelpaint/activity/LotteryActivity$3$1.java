package com.daltedex.module_pixelpaint.activity;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native-ad listener of the lottery page's info-flow ad; it reports clicks through the helper.
 */
class LotteryActivity$3$1 implements GdtUnifiedListener {
    final LotteryActivity$3 adCallback;
    final AD ad;

    LotteryActivity$3$1(LotteryActivity$3 lotteryActivity$3, AD ad) {
        this.adCallback = lotteryActivity$3;
        this.ad = ad;
    }

    public void onAdClicked() {
        adCallback.this$0.mInfoFlowAdHelper.click(adCallback.this$0.mAdView, ad);
    }

    public void onAdExposed() {
    }
}
