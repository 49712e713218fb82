package com.daltedex.module_pixelpaint.dialog;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native-ad listener of the treasure-chest success dialog: reports clicks and exposures to the
 * dialog's presenter, against mAdView.
 */
class LotteryTreasureChestSuccessDialog$1$3 implements GdtUnifiedListener {
    final LotteryTreasureChestSuccessDialog$1 outer;
    final AD ad;

    LotteryTreasureChestSuccessDialog$1$3(LotteryTreasureChestSuccessDialog$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {
        if (outer.dialog.streamPresenter != null) {
            outer.dialog.streamPresenter.onNativeClicked(outer.dialog.mAdView, ad);
        }
    }

    @Override
    public void onAdExposed() {
        if (outer.dialog.streamPresenter != null) {
            outer.dialog.streamPresenter.onNativeExposed(outer.dialog.mAdView, ad);
        }
    }
}
