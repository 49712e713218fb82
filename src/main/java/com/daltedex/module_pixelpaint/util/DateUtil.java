package com.daltedex.module_pixelpaint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings used in per-day pref keys (e.g. "2019-08-16_OPEN_APP").
 */
public class DateUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * @return today in local time as "yyyy-MM-dd"
     */
    public static String today() {
        return formatDate(new Date());
    }

    /**
     * @return the day of the date in local time as "yyyy-MM-dd"
     */
    public static String formatDate(Date date) {
        // A new SimpleDateFormat on each call, because the class is not thread-safe. Locale.US
        // keeps the digits ASCII, so pref keys match in every locale.
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(date);
    }
}
