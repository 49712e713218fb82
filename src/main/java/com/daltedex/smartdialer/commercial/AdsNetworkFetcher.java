package com.daltedex.smartdialer.commercial;

/**
 * Fetches one ad package from the ad server; null when there is none.
 */
public interface AdsNetworkFetcher {

    /**
     * The implementation blocks on the network, so call it off the main thread.
     */
    CommercialWebPackage fetchAdsPackageFromNetwork(DaltedexAdRequest adRequest);
}
