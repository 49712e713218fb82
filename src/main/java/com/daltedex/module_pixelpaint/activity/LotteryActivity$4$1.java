package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Click handler for the icon ad. After the click is reported, a new ad is fetched at once.
 */
class LotteryActivity$4$1 implements View.OnClickListener {

    private static a.a_2 ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        b factory = new b("LotteryActivity.java", LotteryActivity$4$1.class);
        ajc$tjp_0 = factory.a("method-execution", factory.a("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$4$1", "android.view.View", "v", "", "void"), 317);
    }

    final AD ad;
    final LotteryActivity$4 adCallback;

    LotteryActivity$4$1(LotteryActivity$4 lotteryActivity$4, AD ad) {
        this.adCallback = lotteryActivity$4;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(LotteryActivity$4$1 listener, View view, a joinPoint) {
        // The click is reported before the fetch, so it refers to the ad that was just shown.
        listener.adCallback.this$0.mIconAdHelper.click(listener.adCallback.this$0.mIconAdContainer, listener.ad);
        listener.adCallback.this$0.mIconAdHelper.fetchAd();
    }

    public void onClick(View view) {
        a joinPoint = b.a(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = new Object[]{this, view, joinPoint};
        tracer.a(new LotteryActivity$4$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
