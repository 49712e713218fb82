package com.daltedex.module_pixelpaint.dialog;

import com.bumptech.glide.Priority;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.resource.bitmap.d;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;

class LotteryTreasureChestSuccessDialog$1$1 implements Runnable {

    final LotteryTreasureChestSuccessDialog$1 outer;
    final AD ad;

    LotteryTreasureChestSuccessDialog$1$1(LotteryTreasureChestSuccessDialog$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void run() {
        // Loads the ad image at high priority with rounded corners of radius 8 into the dialog's
        // ad image view.
        g_2.b(outer.dialog.getContext())
                .a(ad.getImageUrl())
                .a(Priority.HIGH)
                .a(new d[]{new GlideRoundTransform(outer.dialog.getContext(), 8)})
                .a(outer.adImage);
    }
}
