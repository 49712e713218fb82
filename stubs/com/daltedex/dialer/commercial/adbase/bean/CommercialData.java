// Stand-in for the maker's ad library: a server ad's data (its ads, each with a picture and an animation).
package com.daltedex.dialer.commercial.adbase.bean;

public class CommercialData {
    public AdData[] ads;

    public static class AdData {
        /** URL of the ad's picture. */
        public String material;
        /** URL of the zip of the animation's frames. */
        public String animation_url;
        /** Frame count of each animation part, joined with '_' (e.g. "10_12"). */
        public String animation_framesnum;
    }
}
