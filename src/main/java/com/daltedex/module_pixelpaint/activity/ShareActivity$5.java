package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

/**
 * Back-home button handler; the tracer aspect wraps the body.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$5
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart ajc$tjp_0;
  final ShareActivity shareActivity;
  
  static
  {
    ajc$preClinit();
  }
  
  // Registers the join point that the tracer aspect wraps around onClick
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("ShareActivity.java", ShareActivity$5.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$5", "android.view.View", "view", "", "void"), 222);
  }
  
  ShareActivity$5(ShareActivity shareActivity)
  {
    this.shareActivity = shareActivity;
  }
  
  static final void onClick_aroundBody0(ShareActivity$5 listener, View view, JoinPoint joinPoint)
  {
    // Asks the drawing screen to close before going back, so back lands past it.
    EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
    StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_home", Integer.valueOf(1));
    listener.shareActivity.onBackPressed();
  }
  
  public void onClick(final View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new ShareActivity$5$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
