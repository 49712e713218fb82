package com.daltedex.module_pixelpaint.commercial;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.commercial.strategy.interfaces.IRwardAdListener;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.util.ContextUtil;

/**
 * Interstitial (interaction) ads, shown full screen over an activity by the presenter that fetched
 * them: a prefetched ad of the tu when one waits (each is used once), otherwise one fetched then.
 * No ad, no interstitial.
 */
public class InteractionAdHelper {
    /**
     * Keyed by tu, so each slot holds at most one waiting ad, together with the presenter that
     * must show and destroy it.
     */
    private static final SparseArray<Pair<CommercialAdPresenter, AD>> sPrefetched = new SparseArray<>();

    public static void prefetchInteractionAd(int tu) {
        // The app context with no activity, so the fetched ad is kept for later rather than shown.
        fetch(BaseUtil.getAppContext(), tu, null);
    }

    public static void startInteractionAd(Activity activity, int tu) {
        Pair<CommercialAdPresenter, AD> prefetched = sPrefetched.get(tu);
        // Removed before use, so a prefetched ad is shown at most once.
        sPrefetched.remove(tu);
        if (prefetched != null) {
            show(activity, prefetched.first, prefetched.second);
        } else {
            fetch(activity, tu, activity);
        }
    }

    /**
     * Fetches one ad of the tu; it is shown over the activity, or kept for the next start when the
     * activity is null.
     */
    private static void fetch(Context context, final int tu, final Activity activity) {
        // A one-element array, so the callback created inside the constructor call can reach its
        // own presenter.
        final CommercialAdPresenter[] presenter = new CommercialAdPresenter[1];
        presenter[0] = new CommercialAdPresenter(context, tu, ads -> {
            if (ads == null || ads.isEmpty()) {
                // No ad came back, so the presenter is no longer needed.
                presenter[0].onDestroy();
            } else if (activity == null) {
                sPrefetched.put(tu, new Pair<>(presenter[0], ads.get(0)));
            } else {
                show(activity, presenter[0], ads.get(0));
            }
        }, 1);
        presenter[0].fetchIfNeeded();
    }

    private static void show(Activity activity, final CommercialAdPresenter presenter, AD ad) {
        // The activity may have finished while the ad loaded; in that case the ad is dropped.
        if (!ContextUtil.activityIsAlive(activity)) {
            presenter.onDestroy();
            return;
        }
        presenter.showRewardAd(activity, ad, new IRwardAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // The presenter lives until the ad ends, either by closing or by failing.
                presenter.onDestroy();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                presenter.onDestroy();
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }
}
