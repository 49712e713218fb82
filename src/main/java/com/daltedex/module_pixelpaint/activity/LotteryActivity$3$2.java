/*
 * Click listener for the info-flow ad that the LotteryActivity$3 ad callback builds. It reports
 * the click to the activity's info-flow helper, passing the ad container and the ad captured at
 * construction. onClick routes the body through a join point and closure to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$3$2 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$3$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$3$2", "android.view.View", "v", "", "void"), 280);
    }

    /**
     * The ad this listener reports. It is fixed in the constructor, so a later ad load does not
     * change which ad a tap reports.
     */
    final AD ad;
    /**
     * The enclosing ad callback, kept to reach its lotteryActivity field.
     */
    final LotteryActivity$3 adCallback;

    LotteryActivity$3$2(LotteryActivity$3 adCallback, AD ad) {
        this.adCallback = adCallback;
        this.ad = ad;
    }

    /**
     * Reaches the activity through the enclosing callback's lotteryActivity reference.
     */
    static final void onClick_aroundBody0(LotteryActivity$3$2 listener, View view, JoinPoint joinPoint) {
        // mAdView is the container passed as the clicked view. Both it and mInfoFlowAdHelper are
        // package-private fields that LotteryActivity sets in onCreate and setupViews.
        listener.adCallback.lotteryActivity.mInfoFlowAdHelper.click(listener.adCallback.lotteryActivity.mAdView, listener.ad);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$3$2$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
