/*
 * Each call opens the private "commercial_pref" file through the app context and reads or writes
 * one long per key.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The ad files' last-use times, in a settings file of their own.
 */
public class CommercialPrefUtil {
    private static final String FILE = "commercial_pref";

    private static SharedPreferences prefs() {
        return BaseUtil.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setKey(String key, long value) {
        // apply updates the in-memory values at once and writes the file in the background, so an
        // immediate read sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void deleteKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
