package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Arms the SBML offer from the balloon: hides the balloon and shows the equip mask with its
 * animation.
 */
class DrawActivity$12 implements View.OnClickListener {
    private static a.a_2 ajc$tjp_0 = null;
    final DrawActivity paramDrawActivity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        b factory;
        ajc$tjp_0 = (factory = new b("DrawActivity.java", DrawActivity$12.class))
                .a("method-execution",
                factory.a("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$12", "android.view.View",
                "view", "", "void"), 1201);
    }

    DrawActivity$12(DrawActivity paramDrawActivity) {
        this.paramDrawActivity = paramDrawActivity;
    }

    static final void onClick_aroundBody0(DrawActivity$12 listener, View v, a joinPoint) {
        // Sign 1 is what DrawActivity$17 checks before granting the 15 second keep time, so these
        // two listeners must agree on this value.
        listener.paramDrawActivity.sbmlViewOffsideSign = 1;
        // Clears the circulation flag so the balloon is not shown again while the offer is open.
        listener.paramDrawActivity.isSbmlCirculation = false;
        listener.paramDrawActivity.balloon.setVisibility(View.GONE);
        listener.paramDrawActivity.sbmlbuttonText.setText("立即装备！+15s");
        listener.paramDrawActivity.maskGetSBML.setVisibility(View.VISIBLE);
        listener.paramDrawActivity.sbmlLottie.c();
    }

    @Override
    public void onClick(View v) {
        a joinPoint = b.a(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, v, joinPoint};
        tracer.a(new DrawActivity$12$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
