// Stand-in for the maker's ad library: the listener of one reward (or full-screen) video show.
package com.daltedex.dialer.commercial.strategy.interfaces;

public interface IRwardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
