package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.common.Constants;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

/**
 * Click listener for the privacy policy link.
 */
class UserImportFragmentExp$5 implements View.OnClickListener {
  private static a.a_2 ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    b factory = new b("UserImportFragmentExp.java", UserImportFragmentExp$5.class);
    ajc$tjp_0 = factory.a("method-execution",
        factory.a("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$5",
            "android.view.View", "v", "", "void"), 158);
  }

  UserImportFragmentExp$5(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  /**
   * Opens Constants.PRIVACY_POLICY_URL through PixelPaintExpEntry.launchWebActivity.
   */
  static final void onClick_aroundBody0(UserImportFragmentExp$5 listener, View v, a joinPoint) {
    PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL);
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    a joinPoint = b.a(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$5$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
