package com.daltedex.module_pixelpaint.fragment;

import android.Manifest;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.permission.checker.PermissionUtil;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the camera button.
 */
class UserImportFragmentExp$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("UserImportFragmentExp.java", UserImportFragmentExp$2.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$2",
            "android.view.View", "v", "", "void"), 117);
  }

  UserImportFragmentExp$2(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  /**
   * Asks for camera permission first; fromCamera runs only from the grant callback. The stat
   * records the tap whatever the user answers.
   */
  static final void onClick_aroundBody0(UserImportFragmentExp$2 listener, View v, JoinPoint joinPoint) {
    PermissionUtil.requestPermission(Manifest.permission.CAMERA, new UserImportFragmentExp$2$1(listener));
    StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto", 1);
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
