/*
 * Serves the buttons of DrawActivity's prop-complete dialog. Any tap first closes the dialog if it
 * is showing, and then the view id picks the action. Continue only logs a stat, while the lottery
 * button opens LotteryActivity and logs its own stat. The body runs in onClick_aroundBody0,
 * reached through the closure that onClick hands to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$5.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$5", "android.view.View", "v",
                "", "void"), 580);
    }

    DrawActivity$5(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$5 listener, View v, JoinPoint joinPoint) {
        // The null and isShowing checks skip dismiss when the dialog was never built or has
        // already been closed.
        if (listener.activity.showPropDialog != null && listener.activity.showPropDialog.isShowing()) {
            listener.activity.showPropDialog.dismiss();
        }

        // A view with any other id only closes the dialog and records nothing.
        if (v.getId() == R.id.img_jixu) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_continueclick", 1);
        } else if (v.getId() == R.id.img_choujiang) {
            Intent intent = new Intent(listener.activity, LotteryActivity.class);
            listener.activity.startActivity(intent);
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_propcomplete_dialog_cjclick", 1);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$5$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
