/*
 * Click listener whose body is empty. onClick still builds a join point and passes the tracer a
 * closure holding the listener, view and join point.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$9.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$9", "android.view.View", "v",
                "", "void"), 1066);
    }

    DrawActivity$9(DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The join point is built from ajc$tjp_0, which the static initializer set, with this
        // listener as both this and target and the view as argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$9$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    // 点击不做任何处理，只经过埋点切面
    static final void onClick_aroundBody0(DrawActivity$9 listener, View v, JoinPoint joinPoint) {

    }
}
