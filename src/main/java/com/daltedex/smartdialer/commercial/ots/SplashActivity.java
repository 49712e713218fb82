/*
 * Decides, when the app comes back, whether to start an info-flow switch ad. It compares the time
 * since the stored "last_back_time" preference with an interval from Controller, picks one of two
 * ad tu values depending on whether the install channel is in a fixed channel list, then starts
 * the ad and records a usage stat.
 */
package com.daltedex.smartdialer.commercial.ots;

import android.app.Activity;
import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

public class SplashActivity {

    private static final String TAG = "ADS.OTS.LOG." + SplashActivity.class.getSimpleName();

    public static final String EXTRA_TU = "tu";

    public static boolean sLive;
    public static boolean sIsAvailable = true;
    // Channels that use the alternate info-flow ad tu
    public static String[] sShopChannels = new String[]{
            "01000P",
            "010018",
            "016101",
            "018011",
            "01002B",
            "010017",
            "01002A",
            "01002D",
            "010007",
            "01000G",
            "01005D",
            "010004"
    };

    /**
     * Shows the switch info-flow ad when the app returns after longer than the configured interval.
     */
    public static void checkToShowSwitchAd(Activity context) {
        // The interval from Controller is in seconds and is turned into milliseconds; for example
        // 30 becomes 30000 ms.
        long time = Controller.getCallerShowQiepingInterval() * 1000L;
        // A stored value of 0, which is also the default when the key is absent, means no back
        // time has been recorded, so no ad is shown.
        if (PrefUtil.getKeyLong("last_back_time", 0) != 0) {
            // The ad is shown only when strictly more than the interval has elapsed since the
            // stored back time.
            if (System.currentTimeMillis() - PrefUtil.getKeyLong("last_back_time",
                    0) > time) {
                int tu =Constants.AD_SWITCH_INFO_FLOW_TU;
                String channel = ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
                // Exact string match against each listed channel; TextUtils.equals also accepts a
                // null channel, which matches nothing here.
                for (String m : sShopChannels) {
                    if (TextUtils.equals(m, channel)) {
                        tu = Constants.AD_SWITCH_INFO_FLOW_TU_NEW;
                        break;
                    }
                }
                InfoFlowAdHelper.startInfoFlowAd(context, tu, true);
                // Recorded only when the ad was actually started, so the stat counts returns that
                // passed the interval check.
                StatRecorder.record(StatConst.MATRIX_PATH, "key_open_app_from_back_right", "1");
            }
        }
    }


}
