// Stand-in for the maker's sign-in library: the device activation with the account server, which is not done here.
package com.daltedex.dialer.base.account;

import android.util.Log;

public class Activator {
    private static final String TAG = "Activator";

    public static void initialize() {
        Log.i(TAG, "initialize: no account server, the device stays unactivated");
    }
}
