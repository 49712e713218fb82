/*
 * Runs one full-screen reward video per request and reports how it ended. startShowAD stores the
 * view and payloads, marks the request pending and asks the presenter to fetch. The presenter
 * answers through renderAd, this class's IAdView side, which plays the first ad. The ad listener
 * then ends the request through finishShow. The mPending flag, shared by these methods, keeps one
 * request at a time and lets the first ending through.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;

import java.util.List;

/**
 * Shows one full-screen video of a tu on request. Until onDestroy, every startShowAD ends in
 * exactly one callback: onVideoClosed once the video closes, onVideoFailed when there is no ad or
 * it cannot play. A request made while one is pending is dropped.
 */
public class FullScreenVideoAdHelper implements IAdView {
    private static final String TAG = "FullScreenVideoAdHelper";
    private Context mContext;
    private CommercialAdPresenter mAdPresenter;
    private IVideoRewardCallback mCallback;
    private View mCurrentView;
    private List<AD> mPayloads;
    private boolean mPending = false;

    public FullScreenVideoAdHelper(Context context, int tu) {
        this.mContext = context;
        // Passing this as the IAdView is what routes fetched ads back into renderAd.
        mAdPresenter = new CommercialAdPresenter(context, tu, this, 1);
    }

    public void setCallback(IVideoRewardCallback callback) {
        this.mCallback = callback;
    }

    public void startShowAD(View view, List<AD> payloads) {
        if (mPending) {
            return;
        }
        // Set before fetching, so a second call made while the fetch runs returns at once. The
        // view and payloads are kept to hand back unchanged in the callback.
        mPending = true;
        mCurrentView = view;
        mPayloads = payloads;
        if (mAdPresenter == null) {
            // After onDestroy the presenter is null, so a new request fails at once and clears
            // mPending.
            finishShow(false);
        } else {
            mAdPresenter.fetchIfNeeded();
        }
    }

    @Override
    public void renderAd(List<AD> ads) {
        TLog.i(TAG, "renderAd: size=%s", ads == null ? 0 : ads.size());
        // showRewardAd needs an Activity. An empty answer, a non-Activity context or a destroyed
        // helper all end the request as failed.
        if (ads == null || ads.isEmpty() || !(mContext instanceof Activity) || mAdPresenter == null) {
            finishShow(false);
            return;
        }
        mAdPresenter.showRewardAd((Activity) mContext, ads.get(0), new IRwardAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Closing the ad counts as success; completion and skip do not end the request,
                // only close or error does.
                finishShow(true);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                finishShow(false);
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    private void finishShow(boolean closed) {
        // A second ending is ignored, e.g. an error followed by a close reports only
        // onVideoFailed.
        if (!mPending) {
            return;
        }
        mPending = false;
        // mPending is cleared before this check, so with no callback set the next request can
        // still run.
        if (mCallback == null) {
            return;
        }
        if (closed) {
            mCallback.onVideoClosed(mCurrentView, mPayloads);
        } else {
            mCallback.onVideoFailed(mCurrentView, mPayloads);
        }
    }

    public void onDestroy() {
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            // With the presenter gone, later requests and late renderAd calls end as failures.
            mAdPresenter = null;
        }
    }
}
