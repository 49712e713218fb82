// Stand-in for the maker's ad library: the maker's own platform with interstitial ads; every fetch answers once, with no ad.
package com.daltedex.ads.platform.impl.naga;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;

import rx.Observable;

public class NagaPlatform extends Platform {
    public NagaPlatform() {
    }

    public Observable<AD> getInterstitialAd(Context context, String position, int type) {
        return fetch();
    }
}
