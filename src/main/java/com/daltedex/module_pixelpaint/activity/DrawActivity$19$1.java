/*
 * Refreshes DrawActivity's tool view on tap, reaching the activity through the enclosing
 * DrawActivity$19 instance rather than holding it directly.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$19$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The enclosing DrawActivity$19; its activity field is how the click reaches DrawActivity.
     */
    final DrawActivity$19 parent;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$19$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$19$1", "android.view.View",
                "view", "", "void"), 1512);
    }

    DrawActivity$19$1(DrawActivity$19 parent) {
        this.parent = parent;
    }

    static final void onClick_aroundBody0(DrawActivity$19$1 listener, View view, JoinPoint joinPoint) {
        listener.parent.activity.refreshToolView();
    }

    @Override
    public void onClick(View view) {
        // The join point records this listener as both this and target, with the view as argument.
        // The closure given to the tracer's a() carries the same three values.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$19$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
