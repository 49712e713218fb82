package com.daltedex.smartdialer.commercial;

import com.daltedex.module_pixelpaint.common.Constants;

/**
 * The app's own ad slots (tu), numbered from the same prefix as the module's.
 */
public class AdsConstant {
    /**
     * Taken from the module so both number slots from one base; the startup ad is base plus 1.
     */
    public static final int MATRIX_FATE_TU_PREFIX = Constants.MATRIX_TU_PREFIX;

    /**
     * The open-screen (startup) ad.
     */
    public static final int TYPE_STARTUP_ADS = MATRIX_FATE_TU_PREFIX + 1;
}
