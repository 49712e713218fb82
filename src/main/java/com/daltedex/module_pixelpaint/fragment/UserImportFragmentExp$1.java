package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

/**
 * Click listener for the notice close button.
 */
class UserImportFragmentExp$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final UserImportFragmentExp fragment;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the join-point descriptor for onClick once, when the class is initialised.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("UserImportFragmentExp.java", UserImportFragmentExp$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$1",
                        "android.view.View", "view", "", "void"), 98);
    }

    UserImportFragmentExp$1(UserImportFragmentExp fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the banner for good by saving KEY_SHOW_NOTIFY as false, and counts closes across
     * sessions. For example, the second close in total stores the current time under
     * KEY_CLOSE_START_TIME; later closes leave that time as it is.
     */
    static final void onClick_aroundBody0(UserImportFragmentExp$1 listener, View view, JoinPoint joinPoint) {
        StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
        if (listener.fragment.mNotifyLayout != null) {
            listener.fragment.mNotifyLayout.setVisibility(View.GONE);
            PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
            int clickCount = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0);
            clickCount += 1;
            PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", clickCount);
            // Posts the event to other subscribers; this fragment's own handler then sets
            // INVISIBLE, but the layout is already GONE.
            EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
            if (clickCount == 2) {
                PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
            }
        }
    }

    // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
        Object[] args = {this, view, joinPoint};
        aspect.a(new UserImportFragmentExp$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
