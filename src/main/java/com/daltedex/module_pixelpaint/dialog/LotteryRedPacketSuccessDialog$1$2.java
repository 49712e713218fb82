package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

/**
 * Click handler for a loaded native ad. It reports the click to the dialog's presenter, using
 * mAdView as the clicked view.
 */
class LotteryRedPacketSuccessDialog$1$2 implements View.OnClickListener {

    final LotteryRedPacketSuccessDialog$1 outer;
    final AD ad;

    LotteryRedPacketSuccessDialog$1$2(LotteryRedPacketSuccessDialog$1 wrapper, AD ad) {
        outer = wrapper;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // If the presenter is null, the click is dropped.
        if (outer.this$0.streamPresenter != null) {
            outer.this$0.streamPresenter.onNativeClicked(outer.this$0.mAdView, ad);
        }
    }
}
