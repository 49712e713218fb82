// Stand-in for the maker's OAID (advertising id) helper: no OAID provider here, so the id stays empty.
package com.daltedex.eden.mdid;

import android.content.Context;
import android.util.Log;

public class OaidManager {
    private static final String TAG = "OaidManager";
    private static Context sContext;
    private static String sOaid = "";

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized void requestOaid(Context context, boolean force) {
        if (sContext == null) {
            init(context);
        }
        Log.d(TAG, "requestOaid: no provider, oaid=\"" + sOaid + "\" force=" + force);
    }
}
