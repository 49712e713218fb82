/*
 * Reads the meta-data of the app's own package. isGoogleChannel compares that code with "google",
 * exactly and case-sensitively.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The channel the app was published on, from the manifest's meta-data "CHANNEL_CODE"; "" when it
 * is absent.
 */
public class ChannelCodeUtils {
    private static final String GOOGLE_CHANNEL = "google";

    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data gives a null bundle, so that case is checked before the
            // lookup.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL_CODE");
            // String.valueOf keeps values that are not text, so a number given as meta-data
            // becomes its digits.
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isGoogleChannel() {
        return GOOGLE_CHANNEL.equals(getChannelCode(BaseUtil.getAppContext()));
    }
}
