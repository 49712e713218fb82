/*
 * Stops DrawActivity's SBML cycling when tapped and shows the get-SBML mask with its animation,
 * relabelling the button with the +15s text. As in the other listeners, onClick wraps the call in
 * a join point and closure passed to the tracer. The state changes live in onClick_aroundBody0.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$12 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$12.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$12", "android.view.View",
                "view", "", "void"), 1201);
    }

    DrawActivity$12(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$12 listener, View v, JoinPoint joinPoint) {
        // Setting the sign to 1 is what later makes DrawActivity$17's pocket button set
        // sbmlKeepTime to 15, which matches the +15s label set below.
        listener.activity.sbmlViewOffsideSign = 1;
        listener.activity.isSbmlCirculation = false;
        listener.activity.balloon.setVisibility(View.GONE);
        listener.activity.sbmlbuttonText.setText("立即装备！+15s");
        listener.activity.maskGetSBML.setVisibility(View.VISIBLE);
        listener.activity.sbmlLottie.playAnimation();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$12$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
