/*
 * Stores and reads one boolean per key, each in its own private preferences file named after that
 * key. commit writes synchronously, and a key never saved reads as false.
 */
package com.brivavo.buyinhand.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static void saveBoolean(boolean v, String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, v);
        editor.commit();
    }

    public static boolean loadBoolean(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
