package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Save button handler; the tracer aspect wraps the body.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$4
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
    Factory factory = new Factory("ShareActivity.java", ShareActivity$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$4", "android.view.View", "view", "", "void"), 210);
  }
  
  ShareActivity$4(ShareActivity shareActivity)
  {
    this.shareActivity = shareActivity;
  }
  
  // Without storage permission this requests it, and saving continues in
  // onRequestPermissionsResult.
  static final void onClick_aroundBody0(ShareActivity$4 listener, View view, JoinPoint joinPoint)
  {
    StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete_savephoto", Integer.valueOf(1));
    if (listener.shareActivity.hasPermission()) {
      listener.shareActivity.saveMyWork();
    } else {
      listener.shareActivity.requestPermission();
    }
    StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_save_click", Integer.valueOf(1));
  }
  
  public void onClick(final View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new ShareActivity$4$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
