package com.daltedex.smartdialer.utils;

/**
 * Gets the app's plugins ready. The app ships none, so there is nothing to prepare.
 */
public class PluginUtil {

    /**
     * Empty, so calling it any number of times has no effect.
     */
    public static void prepare() {
    }
}
