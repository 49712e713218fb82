/*
 * Closes the notice strip on DrawActivity when tapped, recording a stat and saving that the notice
 * was dismissed. onClick only builds a join point from ajc$tjp_0 and hands the listener, view and
 * join point in a closure to the tracer's a(). The steps themselves sit in the static
 * onClick_aroundBody0, which reaches the activity through the stored field.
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

class DrawActivity$11 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$11.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$11", "android.view.View",
                "view", "", "void"), 1164);
    }

    DrawActivity$11(DrawActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(DrawActivity$11 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        // With no notice layout, only the stat is recorded: no preference changes, no counter
        // update and no EventBus post.
        if (listener.activity.mNotifyLayout != null) {
            listener.activity.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
            // The close count defaults to 0, so the first close stores 1 and the second stores 2.
            // Only the exact value 2 saves the start time, so a third or later close keeps the
            // first timestamp.
            int i = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
            PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", i);

            EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));

            if (i == 2) {
                PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$11$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
