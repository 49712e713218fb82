package com.daltedex.smartdialer.commercial;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.google.gson.Gson;

/**
 * Asks the ad server for a package with a blocking GET of the request's fields. A failed request
 * gives null; an answer that is not a package's JSON throws (JsonSyntaxException).
 */
public class AdsNetworkFetcherImpl implements AdsNetworkFetcher {
    private static final String URL = "http://adcontrol.example/advertise/ads/get";

    @Override
    public CommercialWebPackage fetchAdsPackageFromNetwork(DaltedexAdRequest adRequest) {
        // The query is already encoded, so it is appended as is.
        String response = NetHandler.getRequest(URL + "?" + adRequest.toQuery());
        if (response == null) {
            return null;
        }
        // Gson gives null for an empty answer; ck and the raw answer are set only on a parsed
        // package.
        CommercialWebPackage cwp = new Gson().fromJson(response, CommercialWebPackage.class);
        if (cwp != null) {
            cwp.responseString = response;
            cwp.ck = adRequest.ck;
        }
        return cwp;
    }
}
