package com.daltedex.module_pixelpaint.fragment;

import android.content.Intent;
import android.view.View;

import com.daltedex.module_pixelpaint.activity.StarGateActivity;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

/**
 * Click listener on the fragment title.
 */
class UserImportFragmentExp$4 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final UserImportFragmentExp fragment;

  static {
    ajc$preClinit();
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("UserImportFragmentExp.java", UserImportFragmentExp$4.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$4",
            "android.view.View", "v", "", "void"), 148);
  }

  UserImportFragmentExp$4(UserImportFragmentExp fragment) {
    this.fragment = fragment;
  }

  // Tapping the title more than ten times opens the debug screen.
  static final void onClick_aroundBody0(UserImportFragmentExp$4 listener, View v, JoinPoint joinPoint) {
    // The pre-increment means the eleventh tap opens the screen; the count then restarts from
    // zero.
    if (++listener.fragment.debugClickCount > 10) {
      listener.fragment.debugClickCount = 0;
      listener.fragment.startActivity(new Intent(listener.fragment.getContext(), StarGateActivity.class));
    }
  }

  // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
  @Override
  public void onClick(View v) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
    com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, v, joinPoint};
    aspect.a(new UserImportFragmentExp$4$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
