package com.daltedex.module_pixelpaint.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (needs the ACCESS_NETWORK_STATE permission).
 */
public class NetworkUtil {

    /**
     * @return whether the device has a connected network
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, and a network that is still connecting does not
        // count as connected.
        return info != null && info.isConnected();
    }
}
