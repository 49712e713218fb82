/*
 * Contract for asking whether ad resources are already on local storage and where they are, with
 * separate methods for the normal store and the prefetch store.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.dialer.commercial.adbase.bean.CommercialData;

public interface AdsLocalStorage {

    boolean isResourceUpToDate(int tu, String fileName, int version);

    boolean isPrefetchResourceUpToDate(int tu, String fileName, int version);

    String getAbsolutePathForHtmlFile(int tu, String fileName);

    /**
     * In AdsLocalStorageImpl this returns an empty string when storage is unavailable and null
     * when the file is absent.
     */
    String getPrefetchAbsolutePathForHtmlFile(int tu, String fileName);

    boolean isAnimationResUpToDate(int tu, CommercialData commercialData);

    /**
     * interface of "VOICE_ACTOR_BANNER" resource(img).
     */
    boolean isVoiceActorBannerResUpToDate(int tu, CommercialData.AdData adData);

    interface IUpdateResourceCallback {

        void onUpdateSucceed();

        void onUpdateFail();
    }
}
