package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click body of
 * DrawActivity$18.
 */
public class DrawActivity$18$AjcClosure1
  extends AroundClosure
{
  public DrawActivity$18$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    // state[0] is the listener, state[1] the clicked view, state[2] the join point; the body is
    // void, so run returns null.
    Object[] state = this.state;
    DrawActivity$18.onClick_aroundBody0((DrawActivity$18)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
