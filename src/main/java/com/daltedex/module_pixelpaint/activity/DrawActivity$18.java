/*
 * Handles a tap on DrawActivity's balloon. It logs the click, stops SBML cycling, asks the
 * activity to play the SBML ad for the tapped view and hides the balloon. onClick forwards through
 * a join point and closure to the tracer instead of calling onClick_aroundBody0 directly.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$18 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$18.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$18", "android.view.View",
                "view", "", "void"), 1374);
    }

    DrawActivity$18(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$18 listener, View v, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_balloon", 1);
        // Cycling is cleared before playSBMLAd runs, but the balloon is hidden only after it
        // returns. An exception thrown in playSBMLAd therefore leaves the balloon visible.
        listener.activity.isSbmlCirculation = false;
        listener.activity.playSBMLAd(v);
        listener.activity.balloon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$18$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
