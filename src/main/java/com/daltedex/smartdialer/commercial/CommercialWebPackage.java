package com.daltedex.smartdialer.commercial;

import java.util.ArrayList;

/**
 * An ad package from the ad server: the ad's HTML (base64, URL-safe, of UTF-8), its resources,
 * size and expiry time, and the raw answer with the request's ck.
 */
public class CommercialWebPackage {
    /**
     * Gson fills fields by name, so renaming one loses its value from the answer.
     */
    public String encodedHtml;
    public ArrayList<String> resoures;
    public int w;
    public int h;
    public int adn;
    public String adsrc;
    public long etime;
    public String idws;
    public long wtime;

    /**
     * Set by AdsNetworkFetcherImpl after parsing, overwriting anything the JSON held.
     */
    public String responseString;
    public String ck;
}
