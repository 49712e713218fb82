// Stand-in for the maker's preference helper: the app's ordinary settings, kept in SharedPreferences.
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class PrefUtil {
    static final String FILE = "pref_util";

    static SharedPreferences prefs(String file) {
        return BaseUtil.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getKeyString(String key, String defValue) {
        return prefs(FILE).getString(key, defValue);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return prefs(FILE).getBoolean(key, defValue);
    }

    public static int getKeyInt(String key, int defValue) {
        return prefs(FILE).getInt(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return prefs(FILE).getLong(key, defValue);
    }

    public static void setKey(String key, String value) {
        prefs(FILE).edit().putString(key, value).apply();
    }

    public static void setKey(String key, boolean value) {
        prefs(FILE).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        prefs(FILE).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        prefs(FILE).edit().putLong(key, value).apply();
    }

    public static void deleteKey(String key) {
        prefs(FILE).edit().remove(key).apply();
    }
}
