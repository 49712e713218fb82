// Stand-in for the maker's ad library: one ad platform; every fetch answers once on the main thread, with no ad.
package com.daltedex.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;

import rx.Observable;

/**
 * An ad platform. No ad SDK is behind it: a fetch answers once, posted on the main thread, with the ads of
 * {@link Platforms#currentAds()} (none, unless a test switched the placeholder on), and nothing is ever put on screen.
 */
public class Platform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Platform() {
    }

    /** Splash ad: no ad gives onADError; the test placeholder gives onADReady, onADPresent, onADDismissed. */
    public void getSplashAd(Context context, ViewGroup container, String position, ADListener listener) {
        answerShow(listener);
    }

    public Observable<AD> getRewardAd(Context context, String position, String userId) {
        return fetch();
    }

    public Observable<AD> getNativeAd(Context context, String position) {
        return fetch();
    }

    /** Interaction (pop-up) ad: answered like a splash ad. */
    public void showInteractionAd(Activity activity, String position, int width, int height, ADListener listener) {
        answerShow(listener);
    }

    /** The ads of one fetch, emitted on the main thread after a post; the Observable then completes. */
    protected static Observable<AD> fetch() {
        return Observable.unsafeCreate(subscriber -> {
            final List<AD> ads = Platforms.currentAds();
            MAIN.post(() -> {
                if (subscriber.isUnsubscribed()) return;
                for (AD ad : ads) {
                    subscriber.onNext(ad);
                }
                subscriber.onCompleted();
            });
        });
    }

    /** Tells a show's listener, once and on the main thread, that there is no ad, or that the placeholder came and went. */
    protected static void answerShow(final ADListener listener) {
        if (listener == null) return;
        final boolean hasAd = !Platforms.currentAds().isEmpty();
        MAIN.post(() -> {
            if (hasAd) {
                listener.onADReady();
                listener.onADPresent();
                listener.onADDismissed();
            } else {
                listener.onADError("no ad");
            }
        });
    }
}
