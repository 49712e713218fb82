package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Click listener for the user agreement link.
 */
class UserImportFragmentExp$6 implements View.OnClickListener {
  private static a.a_2 ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    b factory = new b("UserImportFragmentExp.java", UserImportFragmentExp$6.class);
    ajc$tjp_0 = factory.a("method-execution",
        factory.a("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$6",
            "android.view.View", "v", "", "void"), 164);
  }

  UserImportFragmentExp$6(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens Constants.USER_AGREEMENT_URL through PixelPaintExpEntry.launchWebActivity.
   */
  static final void onClick_aroundBody0(UserImportFragmentExp$6 listener, View v, a joinPoint) {
    PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL);
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    a joinPoint = b.a(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$6$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
