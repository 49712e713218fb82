/*
 * Reports a click on an icon ad and then requests the next one. The tapped AD goes to
 * DrawActivity's mIconAdHelper together with its container, and a new fetch follows. The listener
 * reaches the activity through the enclosing DrawActivity$4 and goes through the tracer closure.
 */
package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

class DrawActivity$4$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final DrawActivity$4 parent;

    /**
     * Final and set at construction, so every click on this listener reports this same ad to
     * click().
     */
    final AD ad;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("DrawActivity.java", DrawActivity$4$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.DrawActivity$4$1", "android.view.View", "v",
                "", "void"), 528);
    }

    DrawActivity$4$1(DrawActivity$4 parent, AD ad) {
        this.parent = parent;
        this.ad = ad;
    }

    static final void onClick_aroundBody0(DrawActivity$4$1 listener, View v, JoinPoint joinPoint) {
        // click runs before fetchAd, so the tapped ad is reported before a replacement is
        // requested.
        listener.parent.activity.mIconAdHelper.click(listener.parent.activity.mIconAdContainer, listener.ad);
        listener.parent.activity.mIconAdHelper.fetchAd();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        tracer.a(new DrawActivity$4$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

}
