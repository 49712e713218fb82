// Stand-in for the maker's ad library: what an ad presenter hands its fetch's answer to.
package com.daltedex.dialer.commercial.strategy.interfaces;

import com.daltedex.ads.platform.AD;

import java.util.List;

public interface IAdView {
    /** The answer to one fetch, on the main thread: the ads, or an empty list for no ad. */
    void renderAd(List<AD> ads);
}
