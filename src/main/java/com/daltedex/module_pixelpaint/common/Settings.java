package com.daltedex.module_pixelpaint.common;

/**
 * Debug switches of the module.
 */
public class Settings {
    /**
     * When true, a prop whose storage runs out is refilled at once instead of through a reward
     * video. Off in normal use.
     */
    private static boolean sUnlimitedProps = false;

    /**
     * Nothing here assigns sUnlimitedProps, so it keeps its initial value.
     */
    public static boolean isUnlimitedProps() {
        return sUnlimitedProps;
    }
}
