package com.daltedex.module_pixelpaint.view.lottery;

import android.view.animation.Interpolator;

/**
 * A breathing pace for pulsing buttons: slow at both ends of each cycle, fast in the middle.
 */
public class BraetheInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // This maps 0 to 0, 0.5 to 0.5 and 1 to 1 along a cosine curve.
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * input));
    }
}
