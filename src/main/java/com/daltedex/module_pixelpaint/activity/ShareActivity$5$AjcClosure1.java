package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click
 * body.
 */
public class ShareActivity$5$AjcClosure1
  extends AroundClosure
{
  public ShareActivity$5$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ShareActivity$5.onClick_aroundBody0((ShareActivity$5)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
