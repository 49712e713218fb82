// Stand-in for the maker's ad library: the listener of a splash or interaction ad show.
package com.daltedex.ads.platform;

public interface ADListener {
    void onADReady();

    void onADPresent();

    void onADClicked();

    void onADError(String message);

    void onADDismissed();

    void onADTimeOver();
}
