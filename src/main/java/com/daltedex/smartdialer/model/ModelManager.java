package com.daltedex.smartdialer.model;

import android.content.Context;

/**
 * Holds the application context for the app's classes.
 */
public class ModelManager {
    private static Context sContext;

    public static void initialize(Context context) {
        // Null until initialize runs; the application context keeps no screen alive.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
