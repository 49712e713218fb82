package com.daltedex.module_pixelpaint.util;

import android.content.res.Resources;

/**
 * dp to px with the display metrics of the device, for callers that have no context at hand.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // The system metrics ignore any resource overrides of the app.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 3 dp × 2.625 = 7.875, giving 8 px.
        return (int) (dp * density + 0.5f);
    }
}
