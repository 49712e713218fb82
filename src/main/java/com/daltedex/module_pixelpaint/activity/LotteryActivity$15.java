/*
 * Back-button listener that only finishes the lottery activity. onClick routes the call through a
 * join point and closure to the tracer, like the page's other click listeners.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$15 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$15.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$15", "android.view.View", "v", "", "void"), 882);
    }

    final LotteryActivity activity;

    LotteryActivity$15(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$15 listener, View view, JoinPoint joinPoint) {
        // Finishing goes through LotteryActivity.finish, which also cancels and clears adTimer and
        // adTask. The periodic icon-ad fetch therefore stops as soon as the page starts closing.
        listener.activity.finish();
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$15$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
