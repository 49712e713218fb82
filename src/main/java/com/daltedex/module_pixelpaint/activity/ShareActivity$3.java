package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Play button handler; the tracer aspect wraps the body.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$3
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
    Factory factory = new Factory("ShareActivity.java", ShareActivity$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$3", "android.view.View", "view", "", "void"), 194);
  }
  
  ShareActivity$3(ShareActivity shareActivity)
  {
    this.shareActivity = shareActivity;
  }
  
  // The first play per material shows the full-screen video and marks it shown; the replay then
  // starts from the ad's callback (closed, failed or full). Later plays restart the replay directly.
  static final void onClick_aroundBody0(ShareActivity$3 listener, View view, JoinPoint joinPoint)
  {
    StatRecorder.recordEvent("path_finishpaint1", "key_finish_draw_page_play_click");
    if (!PrefUtil.getKeyBoolean("show_draw_id_" + listener.shareActivity.materailId, false))
    {
      PrefUtil.setKey("show_draw_id_" + listener.shareActivity.materailId, true);
      listener.shareActivity.mFullScreenVideoAdHelper.startShowAD(view, null);
    }
    else
    {
      listener.shareActivity.cardView.setVisibility(8);
      listener.shareActivity.sv.setVisibility(0);
      listener.shareActivity.sv.restart();
    }
    StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_play_click", Integer.valueOf(1));
  }
  
  public void onClick(final View view)
  {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    com.cloud.autotrack.tracer.aspect.b.a().a(new ShareActivity$3$AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
