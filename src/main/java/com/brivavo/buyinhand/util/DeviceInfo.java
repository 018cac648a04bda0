/*
 * Settles the device tag at start-up and mirrors it into both the preferences and the database.
 * init first reads the saved tag. Only when none is saved does it take ANDROID_ID, or a random
 * UUID when that is empty, and store the choice. It then writes the same value into the one
 * DeviceInfo row the database keeps, creating that row on the first run. getDeviceTag returns ""
 * until init has run.
 */
package com.brivavo.buyinhand.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.activeandroid.query.Select;

import java.util.UUID;

/**
 * 设备标识(OpenUDID). 保存在 openudid_prefs/openudid, OpenUDID_service 把它提供给其他应用.
 * init 在 ActiveAndroid 初始化之后调用.
 */
public class DeviceInfo {

    /**
     * Shared static state, filled by init and read by getDeviceTag for the rest of the process.
     */
    private static String deviceTag = "";

    public static void init(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        deviceTag = preferences.getString("openudid", null);
        if (TextUtils.isEmpty(deviceTag)) {
            String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The random fallback is the UUID's 32 hex digits with its four dashes removed.
            deviceTag = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
            // apply writes in the background, but deviceTag is already set, so later reads in this
            // process do not wait for the write.
            preferences.edit().putString("openudid", deviceTag).apply();
        }
        // 旧版请求(ApiSender)从数据库读取设备标识
        com.brivavo.buyinhand.model.DeviceInfo row = new Select().from(com.brivavo.buyinhand.model.DeviceInfo.class).executeSingle();
        // executeSingle gives null on the first run, so a new row is made. Later runs update the
        // existing row.
        if (row == null) {
            row = new com.brivavo.buyinhand.model.DeviceInfo();
        }
        // Both columns always get the same tag.
        row.openUDID = deviceTag;
        row.deviceId = deviceTag;
        row.save();
    }

    public static String getDeviceTag() {
        return deviceTag;
    }
}
