/*
 * Reacts to account events by logging them and recording usage ids, and starts refresh work after
 * login and token updates. A token update fetches startup ad control data on an IO thread and
 * refreshes experiment results twice, once at once and once after 15 s. It also prepares plugins,
 * fetches the ad duration, records and immediately sends a target-API stat, and passes the token
 * to EzalterClient. The activation type sent with the token comes from a preference.
 */
package com.daltedex.smartdialer.listener;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.IAccountListener;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.AdLimitUtil;
import com.daltedex.smartdialer.utils.PluginUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountListener extends IAccountListener {
    public static final String TAG = "AccountListener NEW_LOGIN";


    @Override
    public void onLoginSuccess(String loginFrom) {
        TLog.i(TAG, "loginFrom: %s", loginFrom);
        // Usage id "029" marks a successful login, and "028" in onLoginExitByUser marks an exit by
        // the user.
        StatRecorder.record("path_usage_sequence", "usage_id", "029");

        TLog.i(TAG, "login success, begin cancel old clientid map and build new map");
        Controller.getInst().forceUpdateExperimentResult();
    }

    @Override
    public void onTokenUpdate(String token) {
        TLog.i(TAG, "token updated");

        // Runs the network fetch of startup ad control data on an IO background thread, off the
        // caller's thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommercialDataManagerImpl
                        .getInst()
                        .tryCacheControlServerDataFromNetwork(
                                AdsConstant.TYPE_STARTUP_ADS
                                , new int[]{1, 100, 101, 107, 118});
            }
        }, BackgroundExecutor.ThreadType.IO);
        // A second experiment refresh, 15000 ms after the token update, in addition to the
        // immediate one below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Controller.getInst().forceUpdateExperimentResult();
            }
        }, 15000, BackgroundExecutor.ThreadType.IO);

        PluginUtil.prepare();

        // Called directly on the calling thread, so it runs before the delayed refresh above.
        Controller.getInst().forceUpdateExperimentResult();
        AdLimitUtil.fetchAdDuration();
        addUsage();

        // Defaults to "new" when the preference is unset; any other stored value is sent as
        // UPGRADE.
        String activateType = PrefUtil.getKeyString("activate_type", "new");
        EzalterClient.getInstance().triggerTokenUpdate(token, EzalterClient.ActivateRegion.CN,
                TextUtils.equals(activateType, "new") ? EzalterClient.ActivateType.NEW : EzalterClient.ActivateType.UPGRADE
        );

    }

    @Override
    public void onLoginVerifySuccess() {
        TLog.i(TAG, "onLoginVerifySuccess");
    }

    @Override
    public void onLoginExitByUser(String loginFrom, int resultCode) {
        TLog.i(TAG, "loginFrom: %s, resultCode: %s", loginFrom, resultCode);
        StatRecorder.record("path_usage_sequence", "usage_id", "028");
    }

    @Override
    public void onLogoutSuccess(boolean isKickOff) {
        TLog.e(TAG, "isKickOff: %s", isKickOff);
    }

    @Override
    public void onLogoutFailed(boolean isKickOff) {
        TLog.i(TAG, "isKickOff: %s", isKickOff);
    }

    /**
     * Records the app's target SDK version and a fixed "1" under MATRIX_PATH, then asks
     * StatRecorder to send right away instead of waiting for a batch.
     */
    private static void addUsage() {
        Map<String, Object> map = new HashMap<>();
        map.put("key_target_api", String.valueOf(TPApplication.getAppContext().getApplicationInfo().targetSdkVersion));
        map.put("key_ots_control", "1");
        StatRecorder.record(StatConst.MATRIX_PATH, map);
        StatRecorder.realTimeSend();
    }
}
