/*
 * Forwards log calls to android.util.Log under the caller's tag, with no level filtering of its
 * own.
 */
package com.belralio.mechatlibrary.util;

import android.util.Log;

/**
 * Log wrapper of the chat library. The library files use debug/verbose/warn/error, the screens the
 * short names d/i/e; both sets write to android.util.Log. A null message is logged as "null".
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * d and e forward to debug and error, so each of those levels has one path to Log; i has no
     * long-named counterpart and calls Log.i itself.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
