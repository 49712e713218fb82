package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Nested in DrawActivity$19, it reaches the activity through parent.activity and only refreshes
 * the tool view.
 */
class DrawActivity$19$1 implements View.OnClickListener {
    private static a.a_2 ajc$tjp_0 = null;
    final DrawActivity$19 parent;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        b factory;
        ajc$tjp_0 = (factory = new b("DrawActivity.java", DrawActivity$19$1.class))
                .a("method-execution",
                factory.a("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$19$1", "android.view.View",
                "view", "", "void"), 1512);
    }

    DrawActivity$19$1(DrawActivity$19 paramDrawActivity) {
        this.parent = paramDrawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$19$1 listener, View paramView, a joinPoint) {
        // Does no null or liveness check, so it relies on the activity still being attached when
        // the click arrives.
        listener.parent.activity.refreshToolView();
    }

    @Override
    public void onClick(View paramView) {
        a joinPoint = b.a(ajc$tjp_0, this, this, paramView);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, paramView, joinPoint};
        tracer.a(new DrawActivity$19$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
