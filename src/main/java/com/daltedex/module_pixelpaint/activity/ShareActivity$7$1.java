package com.daltedex.module_pixelpaint.activity;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;

/**
 * Native-ad listener that forwards ad clicks to the helper for reporting.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ShareActivity$7$1
  implements GdtUnifiedListener
{
  final ShareActivity$7 parent;
  final AD ad;
  
  ShareActivity$7$1(ShareActivity$7 parent, AD ad)
  {
    this.parent = parent;
    this.ad = ad;
  }
  
  public void onAdClicked()
  {
    parent.shareActivity.adHelper.click(parent.adView, ad);
  }
  
  public void onAdExposed() {}
}
