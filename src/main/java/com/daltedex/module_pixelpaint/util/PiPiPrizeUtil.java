package com.daltedex.module_pixelpaint.util;

import java.util.Random;

/**
 * Random draws for the prizes of the shaking button.
 */
public class PiPiPrizeUtil {
    // prop types: 0 spray gun, 1 magic eraser, 2 hint, 3 shield, 4 bucket, 5 super spray gun
    private static final int PROP_TYPE_COUNT = 6;

    private static final Random sRandom = new Random();

    /**
     * @return a random int from 0 to bound - 1
     */
    public static int getRandomInt(int bound) {
        // bound must be positive; zero or a negative bound makes nextInt throw
        // IllegalArgumentException.
        return sRandom.nextInt(bound);
    }

    /**
     * @return a random prop type: 0 spray gun, 1 magic eraser, 2 hint, 3 shield, 4 bucket or
     * 5 super spray gun
     */
    public static int getRandomPrize() {
        // Each of the six types is equally likely, 1 in 6.
        return getRandomInt(PROP_TYPE_COUNT);
    }
}
