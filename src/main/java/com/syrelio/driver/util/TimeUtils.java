/*
 * Two static formatters of epoch milliseconds, to the minute and to the second, using the default
 * locale and time zone.
 */
package com.syrelio.driver.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds since the epoch, in the device's time zone.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /** Date and time to the minute, e.g. 2023-11-15 06:23. */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat is made on each call, so threads share no formatter state; 0
        // formats as the epoch in the local zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** Date and time to the second, e.g. 2023-11-15 06:23:20. */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
