/*
 * Wraps one CommercialAdPresenter for a single ad slot (mTu) and acts as its IAdView, so fetched
 * ads come back through renderAd. renderAd keeps the first ad in mAd and passes it to whichever
 * callbacks are set. startInfoFlowAd is the usual entry point. It registers a helper in
 * Constants.mInfoFlowAdMap under the activity's hash-code string, then opens a full-screen ad
 * activity carrying that same key once an ad arrives. showExpressAd and registerViewForInteraction
 * act on mAd, so they do nothing useful until renderAd has run. onDestroy drops the ad and
 * releases the presenter.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.activity.InfoFlowAdActivity;
import com.daltedex.module_pixelpaint.activity.SplashExpressAdActivity;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;

import java.util.List;

public class InfoFlowAdHelper implements IAdView {
    private static final String TAG = "InfoFlowAdHelper";
    private Context mContext;
    private int mTu;
    /**
     * Built in the constructor with this helper as its view, so every fetch result lands in
     * renderAd.
     */
    private CommercialAdPresenter mAdPresenter;
    private ICallback mListener;
    private IVideoRewardCallback mVideoCallback;
    /**
     * Latest ad kept by renderAd; null before the first successful fetch and after onDestroy.
     */
    private AD mAd;

    public InfoFlowAdHelper(Context context, int tu) {
        this.mContext = context;
        this.mTu = tu;
        mAdPresenter = new CommercialAdPresenter(context, mTu, this, 5);
    }

    public void fetchAd() {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded();
    }

    public void fetchAd(int imgWidth, int imgHeight) {
        TLog.i(TAG, "fetchRewardAd");
        mAdPresenter.fetchIfNeeded(imgWidth, imgHeight);
    }

    public void setCallback(ICallback listener) {
        this.mListener = listener;
    }

    /**
     * Adapts the simpler callback into ICallback and drops the presenter argument. Both ICallback
     * overloads write mListener, so whichever overload runs last replaces the other.
     */
    public void setCallback(InfoFlowAd.Callback callback) {
        this.mListener = (presenter, ad) -> callback.onAdFetched(ad);
    }

    /**
     * onVideoFull hands over the activity's content view, where the ad shows, and the ads;
     * onVideoFailed tells that a fetch found none.
     */
    public void setCallback(IVideoRewardCallback callback) {
        this.mVideoCallback = callback;
    }

    public AD getAd() {
        return mAd;
    }

    public int getTu() {
        return mTu;
    }

    /**
     * Shows mAd full width and at its own height inside mainContent; call it only after renderAd
     * has set mAd.
     */
    public void showExpressAd(final ViewGroup mainContent, final IAdClickCallback mCurrentCallBack) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mAdPresenter.showNativeAd(mainContent, lp, mAd, new GdtUnifiedListener() {
            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClicked() {
                // The click is first reported to the presenter for the ad, then passed to the
                // caller's callback, which may be null.
                if (mAdPresenter != null) {
                    mAdPresenter.onNativeClicked(mainContent, mAd);
                }
                if (null != mCurrentCallBack) {
                    mCurrentCallBack.onAdClick();
                }
            }
        });
    }

    public CommercialAdPresenter getAdPresenter() {
        return mAdPresenter;
    }


    public interface ICallback {
        void onAdSuccess(CommercialAdPresenter presenter, AD ad);
    }

    @Override
    public void renderAd(List<AD> ads) {
        if (ads != null) {
            TLog.i(TAG, "renderAd: " + mTu + ", size: " + ads.size());
        }
        // Only the first ad is kept and reported; the loop breaks after one pass. Only the video
        // callback hears that there is no ad.
        if (ads != null && ads.size() > 0) {
            for (AD ad : ads) {
                mAd = ad;
                if (mListener != null) {
                    mListener.onAdSuccess(mAdPresenter, ad);
                }
                if (mVideoCallback != null) {
                    // The content view is passed only when the context is an Activity; otherwise
                    // the callback gets null.
                    mVideoCallback.onVideoFull(mContext instanceof Activity
                            ? ((Activity) mContext).findViewById(android.R.id.content) : null, ads);
                }
                break;
            }
        } else if (mVideoCallback != null) {
            mVideoCallback.onVideoFailed(null, ads);
        }
    }

    public void click(View view, AD ad) {
        mAdPresenter.onNativeClicked(view, ad);
    }

    public void expose(View view, AD ad) {
        mAdPresenter.onNativeExposed(view, ad);
    }

    /**
     * Makes a click on the view a click on the current ad, and reports the ad exposed there.
     */
    public void registerViewForInteraction(View view) {
        if (mAd == null || view == null) {
            return;
        }
        // Captures the current ad, so a later renderAd that replaces mAd does not change which ad
        // this view reports.
        final AD ad = mAd;
        view.setOnClickListener(v -> click(v, ad));
        expose(view, ad);
    }

    /**
     * Only removes the click listener; the exposure already reported stays reported.
     */
    public void unregisterViewForInteraction(View view) {
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    public void onDestroy() {
        mAd = null;
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
        }
    }

    public static void startInfoFlowAd(final Activity activity, int switchTu) {
        startInfoFlowAd(activity, switchTu, false);
    }

    public static void startInfoFlowAd(final Activity activity, int switchTu, final boolean needShowCountDown) {
        if (!PixelPaintExpEntry.shouldShowAd()) {
            return;
        }
        final InfoFlowAdHelper infoFlowAdHelper = new InfoFlowAdHelper(activity, switchTu);
        // The map key is the activity's hashCode as a string, and the same string goes into each
        // intent as "key". Calling this again for the same activity replaces the stored helper.
        Constants.mInfoFlowAdMap.put(String.valueOf(activity.hashCode()), infoFlowAdHelper);
        infoFlowAdHelper.setCallback(new InfoFlowAdHelper.ICallback() {
            @Override
            public void onAdSuccess(CommercialAdPresenter presenter, AD ad) {
                if (ad != null) {
                    TLog.i(TAG, "is ad express:" + (ad.getRaw() instanceof TTNativeExpressAd));
                }
                // Express ads (raw TTNativeExpressAd) open SplashExpressAdActivity; every other
                // ad, including a null one, opens InfoFlowAdActivity. Both carry the countdown
                // flag.
                if (ad != null && ad.getRaw() instanceof TTNativeExpressAd) {
                    Intent intent = new Intent(activity, SplashExpressAdActivity.class);
                    intent.putExtra("key", String.valueOf(activity.hashCode()));
                    intent.putExtra(SplashExpressAdActivity.EXTRA_NEED_COUNTDOWN, needShowCountDown);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, InfoFlowAdActivity.class);
                    intent.putExtra("key", String.valueOf(activity.hashCode()));
                    intent.putExtra(InfoFlowAdActivity.EXTRA_NEED_COUNTDOWN, needShowCountDown);
                    activity.startActivity(intent);
                }
            }
        });
        // The new info-flow slot is fetched with a fixed 375 x 284 image size; every other slot
        // uses the presenter's default fetch.
        if (switchTu == Constants.AD_SWITCH_INFO_FLOW_TU_NEW) {
            infoFlowAdHelper.fetchAd(375, 284);
        } else {
            infoFlowAdHelper.fetchAd();
        }
    }

    public interface IAdClickCallback {
        void onAdClick();
    }
}
