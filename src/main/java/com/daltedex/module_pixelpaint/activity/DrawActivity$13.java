/*
 * Opens LotteryActivity from DrawActivity after logging the lottery-access stat. DrawActivity is
 * not finished, so the new screen opens on top of it. onClick packs the listener, view and join
 * point into a closure for the tracer's a() rather than running the body itself.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$13 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$13.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$13", "android.view.View", "v",
                "", "void"), 1216);
    }

    DrawActivity$13(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$13 listener, View v, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_draw_access", 1);
        // The outer activity is the intent's context. Unlike DrawActivity$6$1, no alive check
        // comes before startActivity, and the draw screen stays open.
        Intent intent = new Intent(listener.activity, LotteryActivity.class);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$13$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
