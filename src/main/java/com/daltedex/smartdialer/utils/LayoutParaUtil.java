package com.daltedex.smartdialer.utils;

import android.view.ViewGroup;

/**
 * Layout parameters the app uses often.
 */
public class LayoutParaUtil {

    /**
     * Fills the parent both ways.
     */
    public static ViewGroup.LayoutParams fullPara() {
        // Returns a new object each call, so callers may change it.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
