package com.daltedex.smartdialer.retrofit;

/**
 * Fires the ad tracking requests (exposure URLs); answers and failures are ignored.
 */
public class AdHttpService {
    /**
     * One instance for the whole app, made when the class loads.
     */
    private static final AdHttpService sInstance = new AdHttpService();

    public static AdHttpService getInstance() {
        return sInstance;
    }

    /**
     * Sends a GET of the URL without waiting for it.
     */
    public void monitor(String url) {
        // Nothing is returned, so callers cannot tell whether the request got through.
        NetHandler.getRequest(url, false);
    }
}
