package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

/**
 * Click handler for the notice close button; the tracer aspect wraps the real body in
 * onClick_aroundBody0.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$1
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
    Factory factory = new Factory("ShareActivity.java", ShareActivity$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$1", "android.view.View", "view", "", "void"), 115);
  }
  
  ShareActivity$1(ShareActivity shareActivity)
  {
    this.shareActivity = shareActivity;
  }
  
  // Hides the notice for good by setting KEY_SHOW_NOTIFY false and counts closes; on exactly the
  // second close it stores the start time.
  static final void onClick_aroundBody0(ShareActivity$1 listener, View view, JoinPoint joinPoint)
  {
    StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", Integer.valueOf(1));
    if (listener.shareActivity.mNotifyLayout != null)
    {
      listener.shareActivity.mNotifyLayout.setVisibility(8);
      PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
      int i = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
      PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", i);
      EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
      if (i == 2) {
        PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
      }
    }
  }
  
  // Routes the click through the tracer aspect, which runs onClick_aroundBody0 via the closure.
  public void onClick(final View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new ShareActivity$1$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
