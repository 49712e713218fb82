package com.daltedex.module_pixelpaint.activity;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native-ad listener of the lottery page's info-flow ad; it reports clicks through the helper.
 */
class LotteryActivity$3$1 implements GdtUnifiedListener {
    final LotteryActivity$3 adCallback;
    final AD ad;

    LotteryActivity$3$1(LotteryActivity$3 adCallback, AD ad) {
        this.adCallback = adCallback;
        this.ad = ad;
    }

    /**
     * The click is reported with the page's ad view and the ad this listener was built for.
     */
    public void onAdClicked() {
        adCallback.lotteryActivity.mInfoFlowAdHelper.click(adCallback.lotteryActivity.mAdView, ad);
    }

    /**
     * Left empty because LotteryActivity$3 reports the exposure itself once the ad is shown.
     */
    public void onAdExposed() {
    }
}
