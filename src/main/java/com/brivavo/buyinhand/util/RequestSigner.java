/*
 * Adds identity and signature headers to an HttpURLConnection that has not connected yet. These
 * are the user id when the stored login row has one, the device id or an empty value, the current
 * time in seconds, format, platform, version, and a sign computed by CommonUtils.buildSign over
 * the full URL and that same timestamp.
 */
package com.brivavo.buyinhand.util;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.brivavo.buyinhand.entity.HttpPostMessageHeaderEntity;
import com.brivavo.buyinhand.model.DeviceInfo;
import com.brivavo.buyinhand.db.UserLoginInfoModel;

import java.net.HttpURLConnection;

/**
 * 对使用HttpURLConnection发送的请求头进行签名.
 */
public class RequestSigner {

    /**
     * Must run before the connection connects, because request properties cannot be added
     * afterwards.
     */
    public static void addAuthHeaders(HttpURLConnection conn) {
        UserLoginInfoModel user = new Select().from(UserLoginInfoModel.class).executeSingle();
        // With no login row or an empty id, the userID header is left out entirely.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            conn.addRequestProperty("userID", user.userId);
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo = new Select().from(DeviceInfo.class).executeSingle();
        // openUDID is sent either way, with an empty value when no device row or id exists.
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.deviceId)) {
            conn.addRequestProperty("openUDID", deviceInfo.deviceId);
        } else {
            conn.addRequestProperty("openUDID", "");
        }
        String timeSp;
        // Milliseconds are divided down to whole seconds, so 12,345 ms becomes "12".
        timeSp = String.valueOf(System.currentTimeMillis() / 1000);
        conn.addRequestProperty("timeSp", timeSp);
        conn.addRequestProperty("format", HttpPostMessageHeaderEntity.format);
        conn.addRequestProperty("platform", "android");
        conn.addRequestProperty("ver", "1.0");
        // The same timeSp string goes into both the header and the signature input.
        String sign = CommonUtils.buildSign(conn.getURL().toString(), 0, timeSp);
        conn.addRequestProperty("sign", sign);
    }
}
