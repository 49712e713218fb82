package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.utils.EzalterUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The switches and numbers experiments may change, each read from its Ezalter parameter with the
 * app's default when no experiment sets it.
 */
public class Controller {
    private static final String CALLER_SHOW_QIEPING_INTERVAL = "caller_show_qieping_interval";
    private static final String CRITICAL_VIDEO_COUNT_DEFAULT = "10";
    private static final String QIEPING_INTERVAL_DEFAULT = "60";

    private static final Controller sInst = new Controller();

    public static Controller getInst() {
        return sInst;
    }

    /**
     * Whether the feature at this place (e.g. "pixel_lottery") is on: "1", the default, is on.
     */
    public static boolean canShow(String place) {
        // Any value other than "1" turns the feature off.
        return "1".equals(EzalterUtil.getValue(place, "1"));
    }

    /**
     * The day's number of reward videos counted at this place.
     */
    public static int getCriticalVideoCount(String place) {
        // A value that is not a whole number falls back to 10.
        return parse(EzalterUtil.getValue(place, CRITICAL_VIDEO_COUNT_DEFAULT), CRITICAL_VIDEO_COUNT_DEFAULT);
    }

    /**
     * Seconds in background after which a return to the app shows the switch ad.
     */
    public static int getCallerShowQiepingInterval() {
        return parse(EzalterUtil.getValue(CALLER_SHOW_QIEPING_INTERVAL, QIEPING_INTERVAL_DEFAULT), QIEPING_INTERVAL_DEFAULT);
    }

    /**
     * Has the experiments divide again (after sign-in or a new token), so that the values above
     * follow the current user; the time is kept.
     */
    public void forceUpdateExperimentResult() {
        PrefUtil.setKey(PrefKeys.LAST_UP_EXPERIMENT_RESULT_TIME, System.currentTimeMillis());
        // Only the switch-ad interval's parameter is listed; the places read by canShow and
        // getCriticalVideoCount are not.
        EzalterUtil.triggerDiv(new ArrayList<>(Arrays.asList(CALLER_SHOW_QIEPING_INTERVAL)));
    }

    /**
     * The default must parse itself, or the fallback throws NumberFormatException.
     */
    private static int parse(String value, String defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }
}
