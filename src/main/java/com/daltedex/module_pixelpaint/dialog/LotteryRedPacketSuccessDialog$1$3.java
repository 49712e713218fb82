package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native-ad listener of the red-packet success dialog: reports clicks and exposures to the
 * dialog's presenter, against mAdView.
 */
class LotteryRedPacketSuccessDialog$1$3 implements GdtUnifiedListener {
    final LotteryRedPacketSuccessDialog$1 outer;
    final AD ad;

    LotteryRedPacketSuccessDialog$1$3(LotteryRedPacketSuccessDialog$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        if (outer.this$0.streamPresenter != null) {
            outer.this$0.streamPresenter.onNativeClicked(outer.this$0.mAdView, ad);
        }
    }

    @Override
    public void onAdExposed() {
        if (outer.this$0.streamPresenter != null) {
            outer.this$0.streamPresenter.onNativeExposed(outer.this$0.mAdView, ad);
        }
    }
}
