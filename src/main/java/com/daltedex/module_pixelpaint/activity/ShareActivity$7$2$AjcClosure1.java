package com.daltedex.module_pixelpaint.activity;

import android.view.View;

import org.aspectj.a.a.a;

/**
 * Aspect closure that unpacks the listener, view and join point and runs the wrapped ad click
 * body.
 */
public class ShareActivity$7$2$AjcClosure1
  extends a
{
  public ShareActivity$7$2$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    ShareActivity$7$2.onClick_aroundBody0((ShareActivity$7$2)state[0], (View)state[1], (org.aspectj.lang.a)state[2]);
    return null;
  }
}
