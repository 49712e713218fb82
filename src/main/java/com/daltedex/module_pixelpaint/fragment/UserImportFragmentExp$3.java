package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the album button.
 */
class UserImportFragmentExp$3 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("UserImportFragmentExp.java", UserImportFragmentExp$3.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$3",
            "android.view.View", "v", "", "void"), 140);
  }

  UserImportFragmentExp$3(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens the picker directly; no permission request is made first.
   */
  static final void onClick_aroundBody0(UserImportFragmentExp$3 listener, View v, JoinPoint joinPoint) {
    listener.fragment.fromAlbum();
    StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto", 1);
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
