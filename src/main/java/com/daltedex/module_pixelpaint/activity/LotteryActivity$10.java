/*
 * Handles taps on the scroll-guide image. It records a statistics event, then scrolls the page so
 * the "more" task section sits near the top. The real work is in the static onClick_aroundBody0.
 * onClick only packs this listener, the view and a join point into a closure and hands it to the
 * tracer.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.util.DensityUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class LotteryActivity$10 implements View.OnClickListener {

    /**
     * Static join-point description. ajc$preClinit fills it once, from the static initializer,
     * before any onClick can read it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LotteryActivity.java", LotteryActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.LotteryActivity$10", "android.view.View", "view", "", "void"), 636);
    }

    final LotteryActivity activity;

    LotteryActivity$10(LotteryActivity lotteryActivity) {
        this.activity = lotteryActivity;
    }

    static final void onClick_aroundBody0(LotteryActivity$10 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_scroll_guide_click", 1);
        // The scroll target is 30 dp above the top of mMoreLinearLayout, so the section shows with
        // a small margin above it. For example, with a layout top of 900 px and dp2px(30) giving
        // 90 px, the target y is 810.
        listener.activity.mScrollView.scrollTo(0, listener.activity.mMoreLinearLayout.getTop() - DensityUtil.dp2px(30.0f));
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new LotteryActivity$10$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
