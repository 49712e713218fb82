package com.daltedex.module_pixelpaint.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * Info-flow ad callback; it fills the ad area only while the activity is still alive, because the
 * ad can arrive after the screen has closed.
 */
class ShareActivity$7
  implements InfoFlowAdHelper.ICallback
{
  final ShareActivity shareActivity;
  final Activity activity;
  final View adLabel;
  final ImageView adImage;
  final RelativeLayout adView;
  
  ShareActivity$7(ShareActivity shareActivity, Activity activity, View adLabel, ImageView adImage, RelativeLayout adView)
  {
    this.shareActivity = shareActivity;
    this.activity = activity;
    this.adLabel = adLabel;
    this.adImage = adImage;
    this.adView = adView;
  }
  
  public void onAdSuccess(CommercialAdPresenter presenter, final AD ad)
  {
    if (!ContextUtil.activityIsAlive(this.activity)) {
      return;
    }
    if (this.adLabel != null) {
      this.adLabel.setVisibility(0);
    }
    // Image loading is skipped for type 1 ads; every other type loads its image URL into adImage.
    if (ad.getType() != 1) {
      Glide.with(this.activity).load(ad.getImageUrl()).into(this.adImage);
    }
    presenter.showNativeAd(this.adView, new RelativeLayout.LayoutParams(-1, -1), ad, new ShareActivity$7$1(this, ad));
    this.adView.setOnClickListener(new ShareActivity$7$2(this, ad));
    // The exposure is reported after the ad view is populated and its click listener attached.
    this.shareActivity.adHelper.expose(this.adView, ad);
  }
}
