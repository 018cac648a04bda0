/*
 * Thin wrapper that writes debug and error lines to the platform log.
 */
package com.brivavo.buyinhand.util;

import android.util.Log;

/**
 * 日志输出.
 */
public class Logger {

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable e) {
        // A throwable with no message is logged as "null" followed by its stack trace. e itself
        // must not be null.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
