/*
 * Reads the stored identifier and, on first use, makes a random UUID and stores it.
 */
package com.daltedex.smartdialer.tools;

import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.UUID;

/**
 * The app install's own identifier: made once, then kept.
 */
public class Activator {
    private static final String KEY = "app_unique_identifier";

    /**
     * Synchronized, so two concurrent first calls cannot store different identifiers.
     */
    public static synchronized String getUniqueIdentifier() {
        String id = PrefEssentialUtil.getKeyString(KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefEssentialUtil.setKey(KEY, id);
        }
        return id;
    }
}
