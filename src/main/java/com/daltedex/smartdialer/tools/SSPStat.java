package com.daltedex.smartdialer.tools;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad funnel's stats (trigger, inventory, ready, request, filled, exposure, click), one record per step, and
 * the session string an ad request carries.
 */
public class SSPStat {
    private static final String PATH = "path_ssp";
    private static final SSPStat sInst = new SSPStat();

    public static SSPStat getInst() {
        return sInst;
    }

    /**
     * Every record carries step, platform and tu. Extra values go in as v0, v1 and so on in
     * argument order, so each step's parameter order fixes its keys.
     */
    private void record(String step, int platform, int tu, Object... values) {
        Map<String, Object> data = new HashMap<>();
        data.put("step", step);
        data.put("platform", platform);
        data.put("tu", tu);
        for (int i = 0; i < values.length; i++) {
            data.put("v" + i, values[i]);
        }
        StatRecorder.record(PATH, data);
    }

    public void trigger(int platform, int tu) {
        record("trigger", platform, tu);
    }

    public void inventory(int platform, int tu) {
        record("inventory", platform, tu);
    }

    /**
     * Here tu comes before platform, unlike in the other steps.
     */
    public void ready(int tu, int count, int platform, String ck, String pck) {
        record("ready", platform, tu, count, ck, pck);
    }

    public void request(int platform, int tu, int count, String adId) {
        record("request", platform, tu, count, adId);
    }

    public void filled(int platform, int tu, int count) {
        record("filled", platform, tu, count);
    }

    public void ed(Object ad, int platform, int tu, int index, int style, String title, String desc, String brand,
                   String imageUrl, String clickUrl, String extra) {
        record("ed", platform, tu, index, style, title, desc, brand, imageUrl, clickUrl, extra);
    }

    public void click(int platform, int tu, int index) {
        record("click", platform, tu, index);
    }

    /** A session string for one request: platform, tu, index and the time it was made. */
    public String getS(int platform, int tu, int index) {
        // Platform 3, tu 7, index 0 gives "3_7_0_" followed by the millis. Two calls in the same
        // millisecond give the same string.
        return platform + "_" + tu + "_" + index + "_" + System.currentTimeMillis();
    }
}
