package com.daltedex.smartdialer.startup;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Aspect closure that unpacks the activity, view and join point and runs the wrapped click body.
 */
public class LandingPageActivity$AjcClosure1
  extends AroundClosure
{
  public LandingPageActivity$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    LandingPageActivity.onClick_aroundBody0((LandingPageActivity)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
    return null;
  }
}
