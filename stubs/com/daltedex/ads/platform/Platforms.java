// Stand-in for the maker's ad library: the platform registry and the one test switch for the placeholder ad.
package com.daltedex.ads.platform;

import android.content.Context;
import android.util.Log;

import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;

import java.util.Collections;
import java.util.List;

/**
 * Hands out the ad platforms by id and decides what every ad fetch answers with: no ad (an empty list). Only a test
 * may switch on one plain placeholder ad with {@link #setTestAd(boolean)}.
 */
public final class Platforms {
    private static final String TAG = "Platforms";

    /** The placeholder: a plain Object behind it, type 1 (no image), not express, no text. */
    private static final AD PLACEHOLDER = new AD(new Object(), 1, "", false, "", "");

    private static final Platform OWN = new Platform();
    private static final Platform PLATFORM_100 = new Platform();
    private static final Platform PLATFORM_101 = new Platform();
    private static final TtPlatform TT = new TtPlatform();
    private static final NagaPlatform NAGA = new NagaPlatform();

    private static volatile boolean sTestAd;

    private Platforms() {
    }

    /**
     * For tests only. With it on, every ad fetch (a platform's, and CommercialAdPresenter's) answers with one plain
     * placeholder ad, and showing it as a rewarded or full-screen video reports shown and then closed. Off by
     * default; it stays as set until switched off, so a test that switches it on switches it off when done.
     */
    public static void setTestAd(boolean on) {
        sTestAd = on;
    }

    /** What a fetch answers with now: an empty list, or the placeholder alone while the test switch is on. */
    public static List<AD> currentAds() {
        return sTestAd ? Collections.singletonList(PLACEHOLDER) : Collections.<AD>emptyList();
    }

    /** Sets the platforms up; no ad SDK is started here, so there is nothing to configure. */
    public static void install(Context context, Object options, String[] appIds) {
        Log.i(TAG, "install: no ad SDK, every fetch answers with no ad");
    }

    /** The platform with this id (1, 100, 101, 107, 118), or null for an unknown id. */
    public static Platform obtain(int platformId) {
        switch (platformId) {
            case 1:
                return OWN;
            case 100:
                return PLATFORM_100;
            case 101:
                return PLATFORM_101;
            case 107:
                return TT;
            case 118:
                return NAGA;
            default:
                return null;
        }
    }
}
