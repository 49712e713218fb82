/*
 * Serves the finish-paint dialog opened by DrawActivity$6. A tap closes the dialog if it is shown.
 * The lottery button, after logging a stat, opens LotteryActivity and finishes DrawActivity. The
 * activity is reached through the enclosing listener's field, and onClick routes the call through
 * a join point and closure given to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.ContextUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$6$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$6 parent;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$6$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$6$1", "android.view.View", "v",
                "", "void"), 807);
    }

    DrawActivity$6$1(DrawActivity$6 parent) {
        this.parent = parent;
    }

    static final void onClick_aroundBody0(DrawActivity$6$1 listener, View v, JoinPoint joinPoint) {
        if (listener.parent.activity.showFinishPaintDialog != null
                && listener.parent.activity.showFinishPaintDialog.isShowing()) {
            listener.parent.activity.showFinishPaintDialog.dismiss();
        }

        // Buttons other than img_quchoujiang close the dialog and do nothing more, not even a
        // stat.
        if (v.getId() == R.id.img_quchoujiang) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_task_completepaint_dialog_cjlick", 1);
            // The stat is logged even when the activity is no longer alive. The alive check only
            // guards starting LotteryActivity and finishing, so a late tap on a dying screen
            // starts nothing.
            if (ContextUtil.activityIsAlive(listener.parent.activity)) {
                Intent intent = new Intent(listener.parent.activity, LotteryActivity.class);
                listener.parent.activity.startActivity(intent);
                listener.parent.activity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$6$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
