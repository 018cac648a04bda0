package com.brivavo.buyinhand.util;

import android.content.pm.PackageManager;

import com.brivavo.buyinhand.widget.MWApplication;

/**
 * 通用工具.
 */
public class CommonUtils {

    /** 请求头 sign: 接口路径, 请求体长度和时间戳的 MD5 */
    public static String buildSign(String url, long contentLength, String timeSp) {
        return Md5Utils.md5(url + contentLength + timeSp);
    }

    /** 请求头 ver */
    public static String getVersionName() {
        MWApplication application = MWApplication.getInstance();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
