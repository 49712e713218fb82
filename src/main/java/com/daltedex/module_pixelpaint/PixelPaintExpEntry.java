package com.daltedex.module_pixelpaint;

import java.util.ArrayList;

/**
 * The module's door to the app's experiments and services. The app hands in its ExpCallback once
 * (init); the module's static calls go on to it. Until then, or without a callback, every switch
 * is off (false, 0, "") and nothing is launched.
 */
public class PixelPaintExpEntry {
    // the place asked about for the lottery and its entries
    static final String PLACE_LOTTERY = "pixel_lottery";

    /**
     * volatile so a callback set on one thread is seen by the others; each method reads it once
     * into a local so an init in between cannot null it mid-call.
     */
    private static volatile ExpCallback sCallback;

    public static void init(ExpCallback callback) {
        // A later call replaces the earlier callback; passing null turns every switch off again.
        sCallback = callback;
    }

    /**
     * @return whether the lottery, its entries and its dialogs are on
     */
    public static boolean canShowLottery() {
        ExpCallback callback = sCallback;
        return callback != null && callback.canShow(PLACE_LOTTERY);
    }

    /**
     * @return today's cap of reward videos counted at that place
     */
    public static int getCriticalVideoCount(String place) {
        ExpCallback callback = sCallback;
        // 0 when no callback is set.
        return callback == null ? 0 : callback.getCriticalVideoCount(place);
    }

    /**
     * @return whether ads are on
     */
    public static boolean shouldShowAd() {
        ExpCallback callback = sCallback;
        return callback != null && callback.shouldShowAd();
    }

    /**
     * @return whether the policy question dialog is due (on some channels only)
     */
    public static boolean shouldShowPolicyDialog() {
        ExpCallback callback = sCallback;
        return callback != null && callback.shouldShowPolicyDialog();
    }

    /**
     * Opens the url in the app's browser.
     */
    public static void launchWebActivity(String url) {
        ExpCallback callback = sCallback;
        // Without a callback the url is dropped and nothing opens.
        if (callback != null) {
            callback.launchWebView(url);
        }
    }

    /**
     * What the app gives the module.
     */
    public interface ExpCallback {
        boolean canShow(String place);

        int getCriticalVideoCount(String place);

        String getChannelCode();

        void launchWebView(String url);

        boolean shouldShowPolicyDialog();

        boolean shouldShowAd();

        void ezTrigger(ArrayList<String> ids);

        String ezGetValue(String setId, String defaultValue);
    }
}
