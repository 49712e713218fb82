package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.ads.platform.AD;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener on the ad container that reports the click through the ad helper; the tracer
 * aspect wraps it.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$7$2
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final ShareActivity$7 parent;
  final AD ad;
  
  static
  {
    ajc$preClinit();
  }
  
  // Registers the join point that the tracer aspect wraps around onClick
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ShareActivity.java", ShareActivity$7$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$7$2", "android.view.View", "view", "", "void"), 549);
  }
  
  ShareActivity$7$2(ShareActivity$7 parent, AD ad)
  {
    this.parent = parent;
    this.ad = ad;
  }
  
  // The ad comes from this listener, while adView and the helper come from the enclosing callback.
  static final void onClick_aroundBody0(ShareActivity$7$2 listener, View view, JoinPoint joinPoint)
  {
    listener.parent.shareActivity.adHelper.click(listener.parent.adView, listener.ad);
  }
  
  public void onClick(final View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new ShareActivity$7$2$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
