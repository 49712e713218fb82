/*
 * Rule-icon listener: it records a statistic and shows the lottery rules dialog. onClick builds a
 * join point from the static part prepared in the class initializer. It then hands a closure
 * holding this listener, the view and that join point to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.dialog.LotteryRuleDialog;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$16 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$16.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$16", "android.view.View", "v", "", "void"), 889);
    }

    final LotteryActivity activity;

    LotteryActivity$16(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$16 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_rule", 1);
        // A new dialog is built on every tap and bound to the activity. Nothing keeps a reference
        // to it after show().
        new LotteryRuleDialog(listener.activity).show();
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$16$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
