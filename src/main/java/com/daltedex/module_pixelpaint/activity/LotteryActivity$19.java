/*
 * Watch-video task button listener. It records a completion statistic tagged with the button's
 * current label, then asks the activity to play its cached reward video. onClick only wraps the
 * body in a join point and closure for the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$19 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$19.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$19", "android.view.View", "v", "", "void"), 934);
    }

    final LotteryActivity activity;

    LotteryActivity$19(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$19 listener, View view, JoinPoint joinPoint) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WatchVideo_");
        // The label becomes part of the event value, set by resetWatchVideoButtonStatus. For
        // example, "去完成" gives "WatchVideo_去完成" and a finished task gives "WatchVideo_已领取".
        stringBuilder.append(listener.activity.btnWatchVideoExTicket.getText());
        StatRecorder.record(StatConst.MATRIX_PATH, "lottery_activity_work_complete", stringBuilder.toString());
        // showVideoAd does nothing when the activity's exchangeAdHelper is null. Otherwise the
        // close and full callbacks set up in onCreate credit the watch-video task.
        listener.activity.showVideoAd(view);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$19$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
