// Stand-in for the maker's ad library: the platform with full-screen and draw ads; every fetch answers once, with no ad.
package com.daltedex.ads.platform.impl.toutiao;

import android.content.Context;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.Platform;

import rx.Observable;

public class TtPlatform extends Platform {
    public TtPlatform() {
    }

    public Observable<AD> getFullScreenAd(Context context, String position, int orientation) {
        return fetch();
    }

    public Observable<AD> getDrawAd(Context context, String position) {
        return fetch();
    }
}
