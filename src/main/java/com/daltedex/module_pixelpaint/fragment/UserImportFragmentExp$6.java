package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener for the user agreement link.
 */
class UserImportFragmentExp$6 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("UserImportFragmentExp.java", UserImportFragmentExp$6.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$6",
            "android.view.View", "v", "", "void"), 164);
  }

  UserImportFragmentExp$6(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens Constants.USER_AGREEMENT_URL through PixelPaintExpEntry.launchWebActivity.
   */
  static final void onClick_aroundBody0(UserImportFragmentExp$6 listener, View v, JoinPoint joinPoint) {
    PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL);
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$6$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
