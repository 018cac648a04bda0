/*
 * Writes warnings at Log.w under the caller's tag; warn and w forward to log, so all three names
 * behave the same.
 */
package com.belralio.mechatlibrary.util;

import android.util.Log;

/**
 * Warnings meant for the integrating developer (wrong initialisation, rejected app key). They are
 * always written at warning level, whatever name the caller uses.
 */
public class WarnLog {

    public static void log(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        log(tag, msg);
    }

    public static void w(String tag, String msg) {
        log(tag, msg);
    }
}
