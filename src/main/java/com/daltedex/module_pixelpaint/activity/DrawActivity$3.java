/*
 * Confirms a lottery prize inside the draw screen: the tap refreshes DrawActivity's tool view and
 * then logs the confirmation stat. onClick passes a closure holding the listener, view and join
 * point to the tracer's a().
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Runs once from the static initializer, so ajc$tjp_0 is set before the first onClick
        // builds a join point from it.
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$3.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$3", "android.view.View", "v",
                "", "void"), 386);
    }

    DrawActivity$3(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$3 listener, View v, JoinPoint joinPoint) {
        // The tool view is refreshed before the stat is recorded. If refreshToolView throws, no
        // confirmation stat is logged.
        listener.activity.refreshToolView();
        StatRecorder.record(StatConst.MATRIX_PATH, "confirm_lottery_prize_in_draw_click", 1);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$3$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
