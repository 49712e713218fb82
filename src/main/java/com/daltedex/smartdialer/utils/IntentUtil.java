package com.daltedex.smartdialer.utils;

import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Intent checks.
 */
public class IntentUtil {

    /**
     * Whether some activity on the device handles the intent.
     */
    public static boolean hasActivityResolver(Intent intent) {
        // Check this before startActivity, which throws when no activity matches.
        return intent.resolveActivity(BaseUtil.getAppContext().getPackageManager()) != null;
    }
}
