/*
 * Carries one fetched ad from the point its HTML is decoded on to where it is stored or shown.
 * Every field is fixed at construction except etime, which stays 0 until setEtime is called.
 */
package com.daltedex.smartdialer.commercial;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fetched ad, its HTML decoded, for one ad slot (tu) and request (ck).
 */
public class AdMetaData {
    public final int tu;
    public final String ck;
    public final String html;
    public final ArrayList<String> resoures;
    public final String htmlFileName;
    public final long createSec;
    public final HashMap<Integer, String> adImageUrls;
    public final int w;
    public final int h;
    public final int adn;
    public final String adsrc;
    private long etime;

    /**
     * Keeps the lists and map it is given, not copies, so later changes the caller makes to them
     * show through here.
     */
    public AdMetaData(int tu, String ck, String html, ArrayList<String> resoures, String htmlFileName,
                      long createSec, HashMap<Integer, String> adImageUrls, int w, int h, int adn, String adsrc) {
        this.tu = tu;
        this.ck = ck;
        this.html = html;
        this.resoures = resoures;
        this.htmlFileName = htmlFileName;
        this.createSec = createSec;
        this.adImageUrls = adImageUrls;
        this.w = w;
        this.h = h;
        this.adn = adn;
        this.adsrc = adsrc;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    @Override
    public String toString() {
        // Leaves out the HTML, resources and image URLs, so a log line stays short whatever the
        // HTML's size.
        return "AdMetaData{tu=" + tu + ", ck=" + ck + ", file=" + htmlFileName + ", w=" + w + ", h=" + h
                + ", adn=" + adn + ", adsrc=" + adsrc + ", createSec=" + createSec + ", etime=" + etime + "}";
    }
}
