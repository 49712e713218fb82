// Stand-in for the maker's ad presenter: fetches answer once on the main thread with no ad; nothing is shown.
package com.daltedex.dialer.commercial.strategy.presenters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.commercial.strategy.interfaces.IAdView;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ads of one ad slot (tu) for an {@link IAdView}. No ad SDK is behind it: each fetch answers exactly
 * once with {@code renderAd}, posted on the main thread, with the ads of {@link Platforms#currentAds()}: an empty
 * list, or the one placeholder while a test has {@link Platforms#setTestAd(boolean)} on. Native ads are never put on
 * screen. A destroyed presenter answers nothing more.
 */
public class CommercialAdPresenter {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mMaxCount;
    private volatile IAdView mView;
    private volatile boolean mDestroyed;

    /** {@code maxCount}: the most ads one fetch hands over. */
    public CommercialAdPresenter(Context context, int tu, IAdView view, int maxCount) {
        mView = view;
        mMaxCount = maxCount;
    }

    public void fetchIfNeeded() {
        fetch();
    }

    /** The size is the picture size the caller would like; there are no pictures here. */
    public void fetchIfNeeded(int width, int height) {
        fetch();
    }

    private void fetch() {
        List<AD> found = Platforms.currentAds();
        final List<AD> ads = new ArrayList<>(found.subList(0, Math.max(0, Math.min(mMaxCount, found.size()))));
        mMainHandler.post(() -> {
            IAdView view = mView;
            if (!mDestroyed && view != null) {
                view.renderAd(ads);
            }
        });
    }

    /** Nothing is put into the container. */
    public void showNativeAd(ViewGroup container, ViewGroup.LayoutParams params, AD ad, GdtUnifiedListener listener) {
    }

    /**
     * Shows a reward (or full-screen) video. The placeholder has no video: the listener hears, posted on the main
     * thread, onAdShow, onVideoComplete and onAdClose; with no ad (or no activity) it hears onVideoError.
     */
    public void showRewardAd(final Activity activity, final AD ad, final IRwardAdListener listener) {
        if (listener == null) return;
        mMainHandler.post(() -> {
            if (mDestroyed) return;
            if (ad == null || activity == null) {
                listener.onVideoError();
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    /** Click report of a native ad; there is no ad server to tell. */
    public void onNativeClicked(View view, AD ad) {
    }

    /** Exposure report of a native ad; there is no ad server to tell. */
    public void onNativeExposed(View view, AD ad) {
    }

    public void onDestroy() {
        mDestroyed = true;
        mView = null;
    }
}
