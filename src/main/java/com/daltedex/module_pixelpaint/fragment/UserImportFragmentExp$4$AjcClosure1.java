package com.daltedex.module_pixelpaint.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that the auto-track aspect runs to carry out the title click.
 */
public class UserImportFragmentExp$4$AjcClosure1 extends AroundClosure {

  public UserImportFragmentExp$4$AjcClosure1(Object[] data) {
    super(data);
  }

  @Override
  public Object run(Object[] args) {
    // Slots match the args array built in onClick: listener, view, join point.
    Object[] state = this.state;
    UserImportFragmentExp$4 listener = (UserImportFragmentExp$4) state[0];
    View view = (View) state[1];
    org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

    UserImportFragmentExp$4.onClick_aroundBody0(listener, view, joinPoint);
    return null;
  }
}
