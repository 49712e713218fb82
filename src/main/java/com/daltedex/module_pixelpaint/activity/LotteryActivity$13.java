/*
 * Opens the exchange page from the underlined "exchanged" text after recording a click statistic.
 * It passes an extra that marks the page as opened from this entry. onClick does not run the body
 * inline; it hands a join point and closure to the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.content.Intent;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$13 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$13.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$13", "android.view.View", "v", "", "void"), 831);
    }

    final LotteryActivity activity;

    LotteryActivity$13(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$13 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_hasexchange_click", 1);
        Intent intent = new Intent(listener.activity, LotteryExchangeActivity.class);
        // The extra "exchanged" = 1 sets this entry apart from the exchange button in
        // LotteryActivity$17, which starts the same activity with no extras.
        intent.putExtra("exchanged", 1);
        listener.activity.startActivity(intent);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$13$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
