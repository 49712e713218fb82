/*
 * Starts SBML mode when the user taps the layout_guide_super_penqiang guide. The get-SBML mask is
 * shown, its animation plays, and DrawActivity's mButtView switches into SBML mode. The activity
 * is reached through DrawActivity$8, and the body sits in onClick_aroundBody0 behind the tracer
 * closure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.module_pixelpaint.R;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$8$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$8 parent;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$8$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$8$1", "android.view.View", "v",
                "", "void"), 950);
    }

    /**
     * The parent is kept only to reach its activity field.
     */
    DrawActivity$8$1(DrawActivity$8 parent) {
        this.parent = parent;
    }

    // 点击引导后开始SBML模式
    static final void onClick_aroundBody0(DrawActivity$8$1 listener, View v, JoinPoint joinPoint) {
        // A tap on any other view registered with this listener changes nothing.
        if (v.getId() == R.id.layout_guide_super_penqiang) {
            listener.parent.activity.maskGetSBML.setVisibility(View.VISIBLE);
            listener.parent.activity.sbmlLottie.playAnimation();
            listener.parent.activity.mButtView.startSBMLMode();
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$8$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
