/*
 * Handles taps on the notice close icon. It hides the notice, saves a preference so the notice
 * stays off, counts close taps in preferences and broadcasts "click_close_notify" over EventBus.
 * The handler body is onClick_aroundBody0; onClick only wraps the call in a join point and closure
 * for the tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

class LotteryActivity$11 implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$11.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$11", "android.view.View", "view", "", "void"), 648);
    }

    final LotteryActivity activity;

    LotteryActivity$11(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$11 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // When the notice layout was not found, the null check skips everything, including the
        // counter, the saved flag and the event.
        if (listener.activity.mNotifyLayout != null) {
            listener.activity.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
            // The tap counter persists across visits: the first close stores 1, the second stores
            // 2, and so on.
            int keyInt = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
            PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", keyInt);
            EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
            // Only the second close records the current time. Later closes (3, 4, ...) leave that
            // timestamp as it was.
            if (keyInt == 2) {
                PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
            }
        }
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$11$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
