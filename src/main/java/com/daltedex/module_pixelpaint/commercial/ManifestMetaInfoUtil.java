package com.daltedex.module_pixelpaint.commercial;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the ad slot (tu) prefix from the manifest's meta-data "TU_PREFIX"; 0 when it is absent.
 */
public class ManifestMetaInfoUtil {

    public static int getTuPrefix(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data. Bundle.getInt also gives 0 for
            // a missing or non-int value.
            return info.metaData == null ? 0 : info.metaData.getInt("TU_PREFIX", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
