package com.daltedex.module_pixelpaint.dialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.util.GlideRoundTransform;

/**
 * Loads the ad's image with rounded corners into the red-packet success dialog's ad image.
 */
class LotteryRedPacketSuccessDialog$1$1 implements Runnable {
    final LotteryRedPacketSuccessDialog$1 outer;
    final AD ad;

    LotteryRedPacketSuccessDialog$1$1(LotteryRedPacketSuccessDialog$1 outer, AD ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void run() {
        Glide.with(outer.this$0.mContext).load(ad.getImageUrl()).priority(Priority.HIGH)
                .transform(new GlideRoundTransform(outer.this$0.mContext, 8)).into(outer.imageView);
    }
}
