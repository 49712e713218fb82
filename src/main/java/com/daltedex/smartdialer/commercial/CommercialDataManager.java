package com.daltedex.smartdialer.commercial;

/**
 * Fetches the ads and the ad control data for the app's ad slots (tu).
 */
public interface CommercialDataManager {

    /**
     * The caller learns through the callback's onAdsReady that the ad was fetched.
     */
    void tryCacheAdsFromNetwork(DaltedexAdRequest adRequest, ICacheAdsResourceCallback callback, String scene);

    void tryCacheAdsFromNetwork(DaltedexAdRequest adRequest, ICacheAdsResourceCallback callback);

    void clearLocalAdsPath(int tu);

    int getCurrentAdPosition();

    boolean hasShownAllAds();

    void tryCacheControlServerDataFromNetwork(int requestTu, int[] supportClientAdsId);
}
