/*
 * Runs reward-video ads for one slot. Three presenters (the main tu and two special tus) feed one
 * display path, renderAdList. startRewardAD first checks the network and a per-day counter kept in
 * PrefUtil. At the daily cap it reports onVideoFull without fetching; otherwise it shows a loading
 * dialog, and fetchRewardAd picks which presenter fetches. While mPreCacheFlag is set, results are
 * stored in mPreCacheSparseArray with a timestamp instead of shown. showCacheAd later uses them if
 * they are fresh, or falls back to a live fetch. showAd marks a TTRewardVideoAd as invalid until
 * it reports show or completion. If it closes while still invalid, checkTTShowValid shows another
 * non-TT ad from adList or fetches again.
 */
package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.daltedex.ads.naga.RewardedVideoAd;
import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.LoadingDialog;
import com.daltedex.module_pixelpaint.util.DateUtil;
import com.daltedex.module_pixelpaint.util.NetworkUtil;
import com.daltedex.module_pixelpaint.util.WaterfallUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardVideoAdHelper {
    private static final String TAG = "RewardVideoAdHelper";
    private CommercialAdPresenter mAdPresenter;
    /**
     * Set once; setCallback ignores later calls while this is non-null.
     */
    private IVideoRewardCallback callback;
    private Context mContext;
    private View mCurrentView;

    /**
     * Replaced only when a caller passes non-null payloads, so earlier payloads carry over to
     * later calls that pass null.
     */
    private List mPayloads = null;

    private int mTu;
    /**
     * Starts true and turns false while a TTRewardVideoAd is showing, until onAdShow or
     * onVideoComplete. While false, the next fetchRewardAd switches to special tu 1 unless special
     * tu 2 is in use.
     */
    private boolean ttShowValid = true;
    /**
     * 最近一次渲染的广告列表，TT 回调异常时从中选取其他广告展示
     */
    private List<AD> adList = new ArrayList<>();
    /**
     * The presenter that fetched adList; an ad is shown by the presenter that fetched it.
     */
    private CommercialAdPresenter adListPresenter;
    /**
     * True between preCacheAd and the next startRewardAD(View, List, int), which clears it.
     */
    private boolean mPreCacheFlag = false;
    /**
     * Holds at most one entry, because every writer clears it before putting.
     */
    private SparseArray<List<AD>> mPreCacheSparseArray = new SparseArray<>();

    //预加载有效期30分钟
    private long cacheTime = 0L;

    private CommercialAdPresenter mSpecialAdPresenter1;
    private CommercialAdPresenter mSpecialAdPresenter2;
    private LoadingDialog loadingDialog;

    public RewardVideoAdHelper(Context context, int tu) {
        this.mTu = tu;
        this.mContext = context;
        // Each presenter's renderAd follows the same pattern: log the result, then either display
        // it or, while pre-caching, store it.
        mAdPresenter = new CommercialAdPresenter(mContext, mTu, new IAdView() {
            @Override
            public void renderAd(List<AD> ads) {
                WaterfallUtil.recordRenderAD(mTu, ads, mPreCacheFlag);

                if (!mPreCacheFlag) {
                    renderAdList(ads, mAdPresenter);
                } else {
                    //预加载时只记录缓存时间并保存广告
                    cacheTime = System.currentTimeMillis();
                    mPreCacheSparseArray.clear();
                    mPreCacheSparseArray.put(mTu, ads);
                }
            }
        }, 10);
        // The dialog cannot be dismissed by the user; it is dismissed when an ad shows, fails,
        // errors or when there is no ad.
        loadingDialog = new LoadingDialog(mContext, -1);
        loadingDialog.setDialogTouchUnCancelable();
        loadingDialog.setCancelable(false);


    }

    private void renderAdList(List<AD> ads, CommercialAdPresenter adPresenter) {
        // adList and adListPresenter are reset before the context check, so a stale list is never
        // reused by canShowAnotherAD.
        adList.clear();
        adListPresenter = adPresenter;

        if (mContext == null) {
            return;
        }

        if (ads != null && ads.size() > 0) {
            adList.addAll(ads);
            // Only the first ad is shown; the rest stay in adList as fallbacks for a TT ad that
            // closes without a valid show.
            showAd(adPresenter, ads.get(0));
        } else {
            WaterfallUtil.recordNoAdFinish(mTu);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (callback != null) {
                callback.onVideoFailed(mCurrentView, mPayloads);
                // Clearing the view here means a later onAdClose cannot report for this failed
                // request.
                mCurrentView = null;
            }
        }
    }

    private void fetchRewardAd() {
        // Priority: special tu 2 whenever WaterfallUtil asks for it, then special tu 1 after an
        // invalid TT show, otherwise the main tu.
        if (WaterfallUtil.useSpecialTu2()) {
            fetchSpecialTu2();
        } else if (!ttShowValid) {
            fetchSpecialTu1();
        } else {
            mAdPresenter.fetchIfNeeded();
            WaterfallUtil.recordFetchAD(mTu);
        }
    }

    private void fetchSpecialTu1() {
        // Resets the flag so the request after this one goes back to the main tu.
        ttShowValid = true;
        // Created on first use and reused afterwards; onDestroy nulls it so it is rebuilt after
        // destruction.
        if (mSpecialAdPresenter1 == null) {
            mSpecialAdPresenter1 = new CommercialAdPresenter(mContext, Constants.AD_SPECIAL_TU_1, new IAdView() {
                @Override
                public void renderAd(List<AD> ads) {
                    WaterfallUtil.recordRenderAD(Constants.AD_SPECIAL_TU_1, ads, mPreCacheFlag);
                    if (!mPreCacheFlag) {
                        renderAdList(ads, mSpecialAdPresenter1);
                    } else {
                        //预加载时只记录缓存时间并保存广告
                        cacheTime = System.currentTimeMillis();
                        mPreCacheSparseArray.clear();
                        mPreCacheSparseArray.put(Constants.AD_SPECIAL_TU_1, ads);
                    }
                }
            }, 10);
        }
        mSpecialAdPresenter1.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(Constants.AD_SPECIAL_TU_1);
    }

    private void fetchSpecialTu2() {
        ttShowValid = true;
        if (mSpecialAdPresenter2 == null) {
            mSpecialAdPresenter2 = new CommercialAdPresenter(mContext, Constants.AD_SPECIAL_TU_2, new IAdView() {
                @Override
                public void renderAd(List<AD> ads) {
                    WaterfallUtil.recordRenderAD(Constants.AD_SPECIAL_TU_2, ads, mPreCacheFlag);
                    if (!mPreCacheFlag) {
                        renderAdList(ads, mSpecialAdPresenter2);
                    } else {
                        //预加载时只记录缓存时间并保存广告
                        cacheTime = System.currentTimeMillis();
                        mPreCacheSparseArray.clear();
                        mPreCacheSparseArray.put(Constants.AD_SPECIAL_TU_2, ads);
                    }
                }
            }, 10);
        }
        mSpecialAdPresenter2.fetchIfNeeded();
        WaterfallUtil.recordFetchAD(Constants.AD_SPECIAL_TU_2);
    }

    public void setCallback(IVideoRewardCallback callback) {
        if (this.callback == null) {
            this.callback = callback;
        }
    }


    /**
     * Passing isPreCache true suppresses the no-network toast, the loading dialog and onVideoFull,
     * so pre-caching stays silent.
     */
    public void preCacheAd() {
        this.mPreCacheFlag = true;
        startRewardAD(null, null, true);
    }


    public void showCacheAd(View view, List payloads) {
        PreCacheData preCacheList = getPreCacheList();
        // Reason 1 is recorded here, which is why startRewardAD(View, List, int) skips recording
        // when reason is 1.
        WaterfallUtil.recordClickShowAD(mTu, preCacheList.list, 1);

        if (!preCacheList.list.isEmpty() && !cacheOvertime()) {
            this.mCurrentView = view;
            if (payloads != null) this.mPayloads = payloads;

            // A cached list is shown through the presenter that fetched it, matched by the tu key
            // it was stored under.
            if (preCacheList.tu == mTu) {
                renderAdList(preCacheList.list, mAdPresenter);
            } else if (preCacheList.tu == Constants.AD_SPECIAL_TU_1) {
                renderAdList(preCacheList.list, mSpecialAdPresenter1);
            } else if (preCacheList.tu == Constants.AD_SPECIAL_TU_2) {
                renderAdList(preCacheList.list, mSpecialAdPresenter2);
            }
        } else {
            startRewardAD(view, payloads, 1);
        }
    }

    /**
     * Looks for a non-empty list in the order main tu, special tu 1, special tu 2. The cache is
     * emptied on every call, so each cached batch can be used at most once. With nothing cached,
     * the returned list is empty.
     */
    private PreCacheData getPreCacheList() {
        PreCacheData preCacheData = new PreCacheData();
        if (mPreCacheSparseArray.size() > 0) {
            if (mPreCacheSparseArray.get(mTu) != null && mPreCacheSparseArray.get(mTu).size() > 0) {
                preCacheData.tu = mTu;
                preCacheData.list.addAll(mPreCacheSparseArray.get(mTu));
            } else if (mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_1) != null && mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_1).size() > 0) {
                preCacheData.tu = Constants.AD_SPECIAL_TU_1;
                preCacheData.list.addAll(mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_1));
            } else if (mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_2) != null && mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_2).size() > 0) {
                preCacheData.tu = Constants.AD_SPECIAL_TU_2;
                preCacheData.list.addAll(mPreCacheSparseArray.get(Constants.AD_SPECIAL_TU_2));
            }
        }
        WaterfallUtil.recordGetPreCacheAndClear(mTu, preCacheData.list);
        mPreCacheSparseArray.clear();
        return preCacheData;
    }

    private boolean cacheOvertime() {
        //预加载广告有效期30分钟（毫秒）
        long expiredTime = 30 * 60 * 1000;
        // With cacheTime still 0 (nothing ever cached), the difference is the whole epoch time, so
        // the cache counts as expired.
        return System.currentTimeMillis() - cacheTime > expiredTime;
    }

    private void startRewardAD(View view, List payloads, boolean isPreCache) {
        if (mContext == null) return;


        // With no network nothing is fetched; only a live request shows the hint toast.
        if (!NetworkUtil.isConnected(mContext)) {
            if (!isPreCache) {
                String noInternetHint = mContext.getString(R.string.no_internet_hint);
                Toast.makeText(view.getContext(), noInternetHint, Toast.LENGTH_SHORT).show();
            }
        } else {
            // A live request discards any pre-cached ads so they cannot be shown later alongside
            // this one.
            mPreCacheSparseArray.clear();

            this.mCurrentView = view;
            if (payloads != null) this.mPayloads = payloads;


            // At the daily cap no ad is fetched; a live request is told onVideoFull instead.
            if (checkVideoCount()) {
                if (!isPreCache && callback != null) {
                    WaterfallUtil.recordAdFullFinish(mTu);
                    callback.onVideoFull(mCurrentView, mPayloads);
                }
            } else {
                if (!isPreCache && loadingDialog != null) {
                    loadingDialog.show();
                }
                fetchRewardAd();
            }
        }
    }

    private void startRewardAD(View view, List payloads, int reason) {
        // Reason 0 comes from the public startRewardAD and 2 from the TT retry in
        // checkTTShowValid; reason 1 is recorded by showCacheAd.
        if (reason != 1) {
            WaterfallUtil.recordClickShowAD(mTu, null, reason);
        }

        // Cleared so the fetched ads are displayed rather than stored as cache.
        mPreCacheFlag = false;
        startRewardAD(view, payloads, false);
    }


    public void startRewardAD(View view, List payloads) {
        mPreCacheFlag = false;
        startRewardAD(view, payloads, 0);
    }



    private void showAd(CommercialAdPresenter adPresenter, AD ad) {
        if (ad != null) {
            WaterfallUtil.recordStartShowAD(mTu, ad);

            TLog.i(TAG, "showAd - ttShowValid = " + ttShowValid
                    + " isTTAD = " + (ad.getRaw() instanceof TTRewardVideoAd));
            //TT激励视频在收到展示或播放完成回调前视为无效
            ttShowValid = !(ad.getRaw() instanceof TTRewardVideoAd);
            adPresenter.showRewardAd((Activity) mContext, ad, new IRwardAdListener() {
                @Override
                public void onAdShow() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ttShowValid = true;
                    // Only a show callback counts toward the daily limit checked by
                    // checkVideoCount.
                    checkVideoMaximizing(ad);
                }

                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {
                    // When the check fails, onVideoClosed is not sent and mCurrentView is kept, so
                    // the replacement ad or retry can still report to the same view.
                    if (checkTTShowValid(ad) && callback != null) {
                        callback.onVideoClosed(mCurrentView, mPayloads);
                        ttShowValid = true;
                        mCurrentView = null;
                    }
                }

                @Override
                public void onVideoComplete() {
                    ttShowValid = true;
                }

                @Override
                public void onVideoError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }
    }


    private void checkVideoMaximizing(AD ad) {
        // The counter key changes with the formatted date, so the count starts again from 0 on
        // each new date.
        String order_key = DateUtil.formatDate(new Date()) + "/critical_video_count";
        AtomicInteger criticalVideoCount = new AtomicInteger(PrefUtil.getKeyInt(order_key, 0));
        // Counts only below the cap and only for ads whose raw object is not RewardedVideoAd.
        // Example: with a cap of 3 and a stored 2, this stores 3, and the next checkVideoCount
        // returns true.
        if (criticalVideoCount.get() < PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count")) {
            if (ad == null || !(ad.getRaw() instanceof RewardedVideoAd)) {
                criticalVideoCount.getAndIncrement();
                PrefUtil.setKey(order_key, criticalVideoCount.get());
                TLog.i(TAG, "checkVideoMaximizing = [%s]", criticalVideoCount.get());
            }
        }
    }


    public boolean checkVideoCount() {
        String order_key = DateUtil.formatDate(new Date()) + "/critical_video_count";
        AtomicInteger criticalVideoCount = new AtomicInteger(PrefUtil.getKeyInt(order_key, 0));
        TLog.i(TAG, "checkVideoCount = [%s]", criticalVideoCount.get());
        return criticalVideoCount.get() >= PixelPaintExpEntry.getCriticalVideoCount("pixel_critical_video_count");
    }

    /**
     * 检查TTShowValid是否有效
     * false，说明存在TTBug
     * true 一切正常
     */
    private boolean checkTTShowValid(AD ad) {
        // Non-TT ads always pass. A TT ad passes only if onAdShow or onVideoComplete set
        // ttShowValid back to true before closing.
        if (ad != null && ad.getRaw() instanceof TTRewardVideoAd) {
            if (!ttShowValid) {
                WaterfallUtil.addTtBugFlag();
                WaterfallUtil.recordTtBugFlag(mTu, ad);

                if (canShowAnotherAD()) {
                    return false;
                } else {
                    // No fallback in adList, so a new request starts with reason 2. ttShowValid is
                    // still false here, so fetchRewardAd uses special tu 1 unless special tu 2 is
                    // in use.
                    startRewardAD(mCurrentView, mPayloads, 2);
                    return false;
                }

            } else {
                WaterfallUtil.clearTtBugFlag();
            }
        }
        return true;
    }

    /**
     * @return true - 找到非tt广告并已展示
     * false - 列表中不存在非tt广告
     */
    private boolean canShowAnotherAD() {
        // Takes the first non-TT ad in list order and shows it with the presenter that fetched the
        // list.
        for (java.util.Iterator<AD> iterator = adList.iterator(); iterator.hasNext(); ) {
            AD ad = iterator.next();
            if (ad != null && !(ad.getRaw() instanceof TTRewardVideoAd)) {
                WaterfallUtil.recordShowAntherAd(mTu, ad);
                showAd(adListPresenter, ad);
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        if (mAdPresenter != null) {
            mAdPresenter.onDestroy();
            // Presenters are nulled after release, so showCacheAd and the lazy special fetches see
            // null afterwards.
            mAdPresenter = null;
        }

        if (mSpecialAdPresenter1 != null) {
            mSpecialAdPresenter1.onDestroy();
            mSpecialAdPresenter1 = null;
        }

        if (mSpecialAdPresenter2 != null) {
            mSpecialAdPresenter2.onDestroy();
            mSpecialAdPresenter2 = null;
        }

        if (loadingDialog != null) {
            // The other dialog uses check for null, so they do nothing after destroy.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
