package com.daltedex.module_pixelpaint.dialog;

import android.view.View;

import com.daltedex.ads.platform.AD;

class LotteryTreasureChestSuccessDialog$1$2 implements View.OnClickListener {
    final LotteryTreasureChestSuccessDialog$1 outer;
    final AD ad;

    LotteryTreasureChestSuccessDialog$1$2(LotteryTreasureChestSuccessDialog$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        // The presenter may be absent if the view was never created, so clicks are ignored then.
        if (outer.dialog.streamPresenter != null) {
            outer.dialog.streamPresenter.onNativeClicked(outer.dialog.mAdView, ad);
        }
    }
}
