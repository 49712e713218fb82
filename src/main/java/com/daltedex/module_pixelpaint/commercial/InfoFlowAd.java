package com.daltedex.module_pixelpaint.commercial;

import android.support.annotation.Nullable;

import com.daltedex.ads.platform.AD;

/**
 * An info-flow (icon) ad as a screen receives it.
 */
public class InfoFlowAd {

    public interface Callback {
        /**
         * ad may be null and must be checked before use.
         */
        void onAdFetched(@Nullable AD ad);
    }
}
