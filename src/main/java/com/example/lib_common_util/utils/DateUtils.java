/*
 * Formats millisecond timestamps as a day/month/year date or a 24-hour time through one helper
 * that builds a new formatter on each call.
 */
package com.example.lib_common_util.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of day, from milliseconds, in the default time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** For example "14/05/2018". */
    public static String formatDate(long millis) {
        return format(millis, "dd/MM/yyyy");
    }

    /** For example "09:05". */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    private static String format(long millis, String pattern) {
        // Locale.ENGLISH keeps the output in ASCII digits whatever the device language.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }
}
