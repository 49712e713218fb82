// Stand-in for the maker's preference helper: the essential values (cookie, secret, first-run flags), in a
// SharedPreferences file of their own.
package com.daltedex.dialer.base.pref;

public class PrefEssentialUtil {
    private static final String FILE = "pref_essential";

    public static String getKeyString(String key, String defValue) {
        return PrefUtil.prefs(FILE).getString(key, defValue);
    }

    public static boolean getKeyBoolean(String key, boolean defValue) {
        return PrefUtil.prefs(FILE).getBoolean(key, defValue);
    }

    public static long getKeyLong(String key, long defValue) {
        return PrefUtil.prefs(FILE).getLong(key, defValue);
    }

    public static void setKey(String key, String value) {
        PrefUtil.prefs(FILE).edit().putString(key, value).apply();
    }

    public static void setKey(String key, boolean value) {
        PrefUtil.prefs(FILE).edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        PrefUtil.prefs(FILE).edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        PrefUtil.prefs(FILE).edit().putLong(key, value).apply();
    }

    public static void deleteKey(String key) {
        PrefUtil.prefs(FILE).edit().remove(key).apply();
    }
}
