/*
 * Asks PackageManager for the app's own ApplicationInfo with its meta-data bundle and turns the
 * entry into text.
 */
package com.daltedex.smartdialer.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the version Bugly reports from the manifest's meta-data "BUGLY_APP_VERSION"; "" when it is
 * absent.
 */
public class ManifestMetaInfoUtil {

    public static String getBuglyVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; a numeric value comes back
            // as a number, which String.valueOf turns into its digits.
            Object version = info.metaData == null ? null : info.metaData.get("BUGLY_APP_VERSION");
            return version == null ? "" : String.valueOf(version);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
