/*
 * Click listener for the icon ad. It reports the click for the ad captured at construction, then
 * at once asks the icon helper for a new ad. onClick routes the body through a join point and
 * closure to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$4$1 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$4$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$4$1", "android.view.View", "v", "", "void"), 317);
    }

    /**
     * The icon ad this listener reports, fixed in the constructor.
     */
    final AD ad;
    final LotteryActivity$4 adCallback;

    LotteryActivity$4$1(LotteryActivity$4 adCallback, AD ad) {
        this.adCallback = adCallback;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(LotteryActivity$4$1 listener, View view, JoinPoint joinPoint) {
        listener.adCallback.lotteryActivity.mIconAdHelper.click(listener.adCallback.lotteryActivity.mIconAdContainer, listener.ad);
        // Fetching right after the click lets a new icon replace the tapped one. It does not wait
        // for the next run of the 300 000 ms timer in LotteryActivity.
        listener.adCallback.lotteryActivity.mIconAdHelper.fetchAd();
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$4$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
