package com.brivavo.buyinhand.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @ClassName: PreferenceUtils
 * @Description: SharedPreferences存储工具类
 * 
 */
public class PreferenceUtils {
	/**
	 * 
	 * @Title: saveInt
	 * @param value
	 * @param key
	 * @param context
	 * @Description: 保存int值
	 */
	public static void saveInt(int value, String key, Context context) {
		// Each key has its own preferences file with the same name as the key.
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit() writes synchronously and blocks the calling thread until the write is done.
		editor.commit();
	}

	/**
	 * 
	 * @Title: saveBoolean
	 * @param value
	 * @param key
	 * @param context
	 * @Description: 保存boolean值
	 */
	public static void saveBoolean(boolean value, String key, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * 
	 * @Title: getBoolean2
	 * @param key
	 * @param context
	 * @return
	 * @Description: 读取boolean值
	 */
	public static boolean getBoolean2(String key, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// A missing key reads as false, the same as a stored false.
		return preferences.getBoolean(key, false);
	}

	/**
	 * 
	 * @Title: getInt2
	 * @param key
	 * @param context
	 * @return
	 * @Description: 读取int值
	 */
	public static int getInt2(String key, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as a stored 0.
		return preferences.getInt(key, 0);
	}
}
