/*
 * Gives the current device time as text, using the default time zone and locale and a new
 * formatter on each call.
 */
package com.brivavo.buyinhand.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time as text for LogcatWriter: the log file's date and each line's time stamp.
 */
public class DateFormatter {

    /**
     * Eight digits, year then month then day, so 30 June 2016 gives "20160630", and such names
     * sort in date order.
     */
    public static String formatFileDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    public static String formatLogTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
