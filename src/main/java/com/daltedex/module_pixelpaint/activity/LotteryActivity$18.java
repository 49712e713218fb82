/*
 * Check-in task button listener. It records the task click under the value "CheckIn" and opens a
 * check-in dialog flagged as shown from the lottery page. Before show(), it attaches a close
 * listener built from this listener. onClick only builds a join point and passes a closure to the
 * tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.CheckinDialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$18 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$18.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$18", "android.view.View", "v", "", "void"), 911);
    }

    final LotteryActivity activity;

    LotteryActivity$18(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(final LotteryActivity$18 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", "CheckIn");
        // A new dialog is created on each tap, so state set on an earlier dialog does not carry
        // over.
        final CheckinDialog checkinDialog = new CheckinDialog(listener.activity);
        checkinDialog.setIsInLottery(true);
        // The close callback receives this listener, which carries the activity reference in its
        // activity field.
        checkinDialog.setDialogCloseListener(new LotteryActivity$18$1(listener));
        checkinDialog.show();
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$18$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
