/*
 * Turns the server's unix-second strings into local date-and-time text, and gives "" for anything
 * that does not parse.
 */
package com.brivavo.buyinhand.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are unix seconds as text.
 */
public class DateUtils {

    /**
     * "1467280800" gives "2016-06-30 18:00" (device time zone). Empty or non-numeric text gives "".
     */
    public static String formatTimestamp(String unixSeconds) {
        if (TextUtils.isEmpty(unixSeconds)) {
            return "";
        }
        try {
            // The trim lets surrounding spaces through, so " 1467280800 " parses. A minus sign
            // gives a time before 1970.
            long seconds = Long.parseLong(unixSeconds.trim());
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
