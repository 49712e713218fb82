package com.daltedex.smartdialer;

import android.content.Context;

/**
 * What the app hands the ad platforms when they are installed.
 */
public class AdsPlatformOptions {
    private final Context mContext;

    public AdsPlatformOptions(Context context) {
        // Keeps the application context, so no activity passed in is held here.
        mContext = context.getApplicationContext();
    }
}
