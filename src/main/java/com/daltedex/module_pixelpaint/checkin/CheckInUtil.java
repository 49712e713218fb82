package com.daltedex.module_pixelpaint.checkin;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.bean.CheckInDateBean;
import com.daltedex.module_pixelpaint.net.ApiSevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily check-in state: today's date in the forms the callers use, the days the user has checked
 * in on this device (kept in prefs, one key per day), and the check-in record from the server.
 */
public class CheckInUtil {
    // pref key prefix of a day's check-in, followed by getTodayDateString()'s form of the day
    private static final String KEY_CHECKED_IN_PREFIX = "checkin_checked_";

    /**
     * Today in local time as digits only, e.g. "20190816" (callers parse it as an int and compare
     * it with the server's last check-in date).
     */
    public static String getTodayDateLocal() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII, so callers can parse the result as an int.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Today in local time as "yyyy-MM-dd", e.g. "2019-08-16": the day key of
     * {@link #hasCheckedIn(String)}.
     */
    public static String getTodayDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * @param date a day as getTodayDateString() gives it
     * @return whether the user checked in on that day
     */
    public static boolean hasCheckedIn(String date) {
        // Each day has its own key, so a new day starts unchecked. Nothing here removes the keys
        // of earlier days.
        return PrefUtil.getKeyBoolean(KEY_CHECKED_IN_PREFIX + date, false);
    }

    /**
     * Records that the user checked in on that day (the check-in dialog calls it on success).
     *
     * @param date a day as getTodayDateString() gives it
     */
    public static void setCheckedIn(String date) {
        PrefUtil.setKey(KEY_CHECKED_IN_PREFIX + date, true);
    }

    /**
     * @return 1 when the user has checked in today, else 0
     */
    public static int haveChecked() {
        return hasCheckedIn(getTodayDateString()) ? 1 : 0;
    }

    /**
     * Asks the server for the user's check-in record. The callback hears onStart() at once, then
     * onSuccess or onError on the main thread.
     */
    public static void getCheckInDate(final ICheckInDateCallback callback) {
        // Runs on the caller's thread before the request is sent.
        callback.onStart();
        ApiSevice.getInstance().getCheckInDateFromServer(new SimpleCallBack<CheckInDateBean>() {
            @Override
            public void onSuccess(CheckInDateBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(CooHttpException e) {
                // SimpleCallBack gives no Call to pass on, so null goes with the exception.
                callback.onError(null, e);
            }
        });
    }
}
