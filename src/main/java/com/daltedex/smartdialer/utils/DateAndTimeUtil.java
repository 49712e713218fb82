package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar dates as text.
 */
public class DateAndTimeUtil {

    /**
     * The local calendar date of the time, e.g. "2020-05-06".
     */
    public static String getDate(long timeMillis) {
        // Locale.US keeps ASCII digits; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
