/*
 * One call makes at most one request. A result object is stored as JSON text, together with the
 * fetch time in epoch milliseconds, and errors are only logged.
 */
package com.daltedex.smartdialer.utils;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.JsonObject;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches the server's ad timing settings for the signed-in user (the request carries the user's
 * token) and keeps them, with the time of the fetch. Without a token nothing is asked.
 */
public class AdLimitUtil {
    private static final String TAG = "AdLimitUtil";

    public static void fetchAdDuration() {
        // A null or empty token ends the call before any request is built.
        if (TextUtils.isEmpty(WebSearchLocalAssistant.getAuthToken())) {
            return;
        }
        // The returned subscription is dropped, so a request that has started cannot be cancelled
        // from here.
        NetHandler.getInst().fetchAdDuration()
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse<JsonObject>>() {
                    @Override
                    public void call(BaseResponse<JsonObject> response) {
                        // An answer without a result leaves both stored values as they were.
                        if (response != null && response.result != null) {
                            PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, response.result.toString());
                            PrefUtil.setKey(PrefKeys.LAST_FETCH_AD_DURATION, System.currentTimeMillis());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only logs: the stored values stay, and nothing retries.
                        TLog.w(TAG, "fetchAdDuration failed: %s", throwable.getMessage());
                    }
                });
    }
}
