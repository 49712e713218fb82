// Stand-in for the maker's ad library: its entry point, handed the app's glue object at start-up; it starts no ads.
package com.daltedex.dialer.commercial;

import android.util.Log;

public class CommercialManager {
    private static volatile Object sWrapper;

    /** Takes the app's glue object (the app's CommercialWrapper). No ad module is loaded, so nothing calls it back. */
    public static void load(Object wrapper) {
        sWrapper = wrapper;
        Log.i("CommercialManager", "load: " + (wrapper == null ? "null" : wrapper.getClass().getName()));
    }
}
