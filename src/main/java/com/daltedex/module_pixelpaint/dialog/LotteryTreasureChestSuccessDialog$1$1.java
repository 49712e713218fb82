package com.daltedex.module_pixelpaint.dialog;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
        Glide.with(outer.dialog.getContext())
                .load(ad.getImageUrl())
                .priority(Priority.HIGH)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(outer.dialog.getContext(), 8)})
                .into(outer.adImage);
    }
}
