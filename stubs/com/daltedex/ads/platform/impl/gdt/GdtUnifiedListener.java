// Stand-in for the maker's ad library: the listener of a native ad put into a view (clicked, exposed).
package com.daltedex.ads.platform.impl.gdt;

public interface GdtUnifiedListener {
    void onAdClicked();

    void onAdExposed();
}
