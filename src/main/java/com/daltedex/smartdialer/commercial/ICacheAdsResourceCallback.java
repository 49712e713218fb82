package com.daltedex.smartdialer.commercial;

/**
 * Told when a requested ad has been fetched.
 */
public interface ICacheAdsResourceCallback {

    void onAdsReady();
}
