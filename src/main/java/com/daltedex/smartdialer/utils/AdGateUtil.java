package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The app-wide ad switch: on unless the "ad_gate" experiment parameter turns it off. checkState
 * reads the parameter at start-up and keeps it for isAdOpen.
 */
public class AdGateUtil {
    private static final String KEY = "ad_gate_open";

    public static void checkState() {
        // Any value other than "1" turns ads off. With no experiment value, ads stay on.
        PrefUtil.setKey(KEY, "1".equals(EzalterUtil.getValue("ad_gate", "1")));
    }

    public static boolean isAdOpen() {
        // True until checkState first runs.
        return PrefUtil.getKeyBoolean(KEY, true);
    }
}
