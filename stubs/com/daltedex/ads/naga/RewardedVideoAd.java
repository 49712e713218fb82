// Stand-in for the maker's ad library: the own platform's reward video type (the code only tests for it; never made here).
package com.daltedex.ads.naga;

public class RewardedVideoAd {
}
