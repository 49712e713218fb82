package com.daltedex.module_pixelpaint.util;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.common.StatConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics of the reward video waterfall (each step is recorded under StatConst.MATRIX_PATH),
 * and the TT bug flag that picks its last tu. A TT reward video that closes without having been
 * shown raises the flag; the first time, RewardVideoAdHelper falls back to AD_SPECIAL_TU_1 once.
 * Once it has happened TT_BUG_LIMIT times in a row, every fetch goes to AD_SPECIAL_TU_2 until a TT
 * video shows properly again.
 */
public class WaterfallUtil {
    // TT show failures in a row after which AD_SPECIAL_TU_2 is used
    static final int TT_BUG_LIMIT = 2;

    /**
     * Lives only as long as the process; a restart begins the count at zero.
     */
    private static int sTtBugCount = 0;

    /**
     * @return whether fetches should go to AD_SPECIAL_TU_2
     */
    public static boolean useSpecialTu2() {
        // With TT_BUG_LIMIT 2: one failure gives a count of 1 and false; a second in a row gives 2
        // and true, until clearTtBugFlag() is called.
        return sTtBugCount >= TT_BUG_LIMIT;
    }

    public static void addTtBugFlag() {
        // No upper bound; past the limit only the >= test matters.
        sTtBugCount++;
    }

    public static void clearTtBugFlag() {
        sTtBugCount = 0;
    }

    public static void recordFetchAD(int tu) {
        record("waterfall_fetch_ad", tu, null);
    }

    public static void recordRenderAD(int tu, List<AD> ads, boolean preCache) {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_count", ads == null ? 0 : ads.size());
        values.put("pre_cache", preCache);
        record("waterfall_render_ad", tu, values);
    }

    public static void recordNoAdFinish(int tu) {
        record("waterfall_no_ad_finish", tu, null);
    }

    public static void recordAdFullFinish(int tu) {
        record("waterfall_ad_full_finish", tu, null);
    }

    /**
     * @param reason 0 a plain request, 1 a show from the preload, 2 a new request after a TT bug
     */
    public static void recordClickShowAD(int tu, List<AD> ads, int reason) {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_count", ads == null ? 0 : ads.size());
        values.put("reason", reason);
        record("waterfall_click_show_ad", tu, values);
    }

    public static void recordGetPreCacheAndClear(int tu, List<AD> ads) {
        Map<String, Object> values = new HashMap<>();
        values.put("ad_count", ads == null ? 0 : ads.size());
        record("waterfall_get_pre_cache", tu, values);
    }

    public static void recordStartShowAD(int tu, AD ad) {
        record("waterfall_start_show_ad", tu, adValues(ad));
    }

    public static void recordTtBugFlag(int tu, AD ad) {
        Map<String, Object> values = adValues(ad);
        // Logs the count at the time of the call, so whether it includes the current failure
        // depends on calling it after addTtBugFlag().
        values.put("tt_bug_count", sTtBugCount);
        record("waterfall_tt_bug", tu, values);
    }

    public static void recordShowAntherAd(int tu, AD ad) {
        record("waterfall_show_another_ad", tu, adValues(ad));
    }

    private static Map<String, Object> adValues(AD ad) {
        Map<String, Object> values = new HashMap<>();
        // -1 stands for a null ad.
        values.put("ad_type", ad == null ? -1 : ad.getType());
        return values;
    }

    private static void record(String event, int tu, Map<String, Object> values) {
        Map<String, Object> map = values == null ? new HashMap<String, Object>() : values;
        // The "event" and "tu" keys overwrite any value of the same name that the caller put in.
        map.put("event", event);
        map.put("tu", tu);
        StatRecorder.record(StatConst.MATRIX_PATH, map);
    }
}
