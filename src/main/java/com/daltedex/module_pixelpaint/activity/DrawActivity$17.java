/*
 * Starts super-bomb mode when the put-in-pocket button is tapped. The get-SBML mask is hidden, the
 * countdown mask and its animation are shown, and DrawActivity's tap mode switches to
 * TAP_MODE_BOOM. The work happens in onClick_aroundBody0, reached through the closure that onClick
 * hands to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$17 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$17.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$17", "android.view.View",
                "view", "", "void"), 1356);
    }

    DrawActivity$17(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$17 listener, View v, JoinPoint joinPoint) {
        listener.activity.maskGetSBML.setVisibility(View.GONE);
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_put_in_pocket", 1);
        // sbmlKeepTime is set to 15 only when DrawActivity$12 has set the sign to 1. Otherwise the
        // activity's existing keep time is left unchanged.
        if (listener.activity.sbmlViewOffsideSign == 1) {
            listener.activity.sbmlKeepTime = 15;
        }
        listener.activity.maskCountDown.setVisibility(View.VISIBLE);
        listener.activity.sbmlCountDownLottie.playAnimation();
        // isSuperBomb and tapMode are set in the same tap that starts the countdown animation, so
        // boom mode is on as soon as the countdown shows.
        listener.activity.isSuperBomb = true;
        listener.activity.tapMode = DrawActivity.TAP_MODE_BOOM;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$17$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
