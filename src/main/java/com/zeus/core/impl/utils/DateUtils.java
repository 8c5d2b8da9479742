/*
 * Time helpers in which the SDK's now is the device clock, in epoch milliseconds.
 */
package com.zeus.core.impl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static long getStandardTime() {
        return System.currentTimeMillis();
    }

    public static String getDateStringOfYearMonthDay(long ms) {
        // Locale.US keeps ASCII digits; the first seven characters, yyyy-MM, name the month.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }
}
