package com.daltedex.smartdialer;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the broadcast receivers that Android O no longer delivers to the manifest, registered at
 * run time instead. The app declares no such receiver, so the list stays empty.
 */
public class AndroidOHandler {
    private static final AndroidOHandler sInst = new AndroidOHandler();

    private Context mContext;
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();

    public static AndroidOHandler getInst() {
        return sInst;
    }

    public void init(Context context) {
        // Needed before unregisterReceiver once a receiver is held, since that call uses this
        // context.
        mContext = context.getApplicationContext();
    }

    public void unregisterReceiver() {
        for (BroadcastReceiver receiver : mReceivers) {
            mContext.unregisterReceiver(receiver);
        }
        // Cleared after unregistering, so a second call does not unregister the same receivers
        // again.
        mReceivers.clear();
    }
}
