/*
 * Sends ad requests to the platform that Platforms.obtain returns for a numeric id, and chooses
 * the ad kind from marker prefixes inside the position string. For platform id 118, splash and
 * showInteractionAd first rewrite the position as a JSON request through updateNagaReqJson.
 * getNativeAd returns an empty Observable when nothing matches, while the void methods report a
 * missing platform to the listener. getPlatform works the other way, deriving a platform id from
 * the package of a loaded ad's raw object.
 */
package com.daltedex.smartdialer.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADListener;
import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.Platforms;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.tools.SSPStat;

import rx.Observable;

public class AdsUtils {

    public static String REWARD_PREFIX = "reward_prefix_";
    public static String FULLSCREEN_PREFIX = "fullscreen_prefix_";
    public static final String INTERSTITIAL_PREFIX = "interstitial_prefix_";
    public static String TTDRAWFEED_PREFIX = "ttdraw_prefix_";

    public static void splash(final Context context,
                              final ViewGroup container, final int platformId, final String position, final ADListener listener) {
        Platform platform = Platforms.obtain(platformId);
        // Platforms.obtain can give null for an unknown id, and the listener, if any, then gets
        // onADError instead of a platform callback.
        if (platform != null) {
            platform.getSplashAd(context, container, platformId == 118 ? updateNagaReqJson(position) : position, listener);
        } else if (listener != null) {
            listener.onADError("platform error");
        }
    }

    public static Observable<AD> getNativeAd(final Context context, final int platformId,
                                       final String position) {
        Platform platform = Platforms.obtain(platformId);
        // The checks run in order: reward, fullscreen, draw feed, interstitial, then plain native.
        // A position with several markers takes the first match. replace strips every occurrence
        // of the marker, so "reward_prefix_abc" becomes "abc". position must not be null, or
        // contains throws.
        if (platform != null && position.contains(REWARD_PREFIX)) {
            return platform.getRewardAd(context, position.replace(REWARD_PREFIX, ""), AccountUtil.getUserId());
        } else if (platform != null && position.contains(FULLSCREEN_PREFIX)) {
            String pos = position.replace(FULLSCREEN_PREFIX, "");
            // A fullscreen request on a platform that is neither TtPlatform nor NagaPlatform
            // matches no branch and ends at the empty Observable, even though the platform exists.
            if (platform instanceof TtPlatform) {
                return ((TtPlatform) platform).getFullScreenAd(context, pos, 1);
            } else if (platform instanceof NagaPlatform) {
                return ((NagaPlatform) platform).getInterstitialAd(context, pos, 0);
            }
        } else {
            // Draw and interstitial markers are honoured only on their matching platform. On any
            // other platform the whole position, marker included, goes to getNativeAd.
            if (platform != null && position.contains(TTDRAWFEED_PREFIX) && platform instanceof TtPlatform) {
                return ((TtPlatform) platform).getDrawAd(context, position.replace(TTDRAWFEED_PREFIX, ""));
            }
            if (platform != null && position.contains(INTERSTITIAL_PREFIX) && platform instanceof NagaPlatform) {
                return ((NagaPlatform) platform).getInterstitialAd(context, position.replace(INTERSTITIAL_PREFIX, ""), 0);
            }
            if (platform != null) {
                return platform.getNativeAd(context, position);
            }
        }
        // Reached with a null platform or an unhandled fullscreen case; subscribers see completion
        // with no items.
        return Observable.empty();
    }

    public static void showInteractionAd(final Activity activity, final int platformId, final String position, int width, int height, ADListener listener) {
        Platform platform = Platforms.obtain(platformId);
        if (platform != null) {
            platform.showInteractionAd(activity, platformId == 118 ? updateNagaReqJson(position) : position, width, height, listener);
        } else if (listener != null) {
            listener.onADError("platform error");
        }
    }

    /**
     * Maps an ad to a platform id from the package of its raw object. The naga check must come
     * before the general "com.daltedex" check, or naga ads would be reported as 1. A null ad, a null
     * raw object or an unknown package gives -1.
     */
    public static int getPlatform(AD ad){
        if(ad != null){
            Object raw = ad.getRaw();
            if(raw != null){
                String clazz = raw.getClass().getName();
                if(clazz.startsWith("com.daltedex.ads.naga")){
                    return 118;
                }else if(clazz.startsWith("com.daltedex")){
                    return 1;
                } else if(clazz.startsWith("com.baidu")){
                    return 100;
                } else if(clazz.startsWith("com.qq")){
                    return 101;
                } else if(clazz.startsWith("com.bytedance")){
                    return 107;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the s field with the SSPStat value for id 118 and the entity's tu, then serializes
     * the entity back to JSON. If fromJsonString yields null, the input string is returned
     * unchanged.
     */
    public static String updateNagaReqJson(String json){
        NagaAdReqEntity entity = NagaAdReqEntity.fromJsonString(json);
        if(entity != null){
            entity.s = SSPStat.getInst().getS(118,entity.tu,0);
            return entity.toJsonString();
        }
        return json;
    }
}
