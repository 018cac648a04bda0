/*
 * Reads the installed package's version from PackageManager through the application instance, so
 * callers need no Context.
 */
package com.brivavo.buyinhand.util;

import android.content.pm.PackageManager;

import com.brivavo.buyinhand.widget.MWApplication;

/**
 * 当前安装包的版本信息.
 */
public class AppVersion {

    /** 版本名, 请求头 ver 用 */
    public static String getVersionName() {
        // On lookup failure this is "" rather than null, as CommonUtils returns.
        return CommonUtils.getVersionName();
    }

    /** Same as getVersionName. */
    public static String getVersion() {
        return getVersionName();
    }

    /** 版本号, 检查更新时发给服务器; 读不到时为 0 */
    public static int getVersionCode() {
        MWApplication application = MWApplication.getInstance();
        try {
            // Flags 0 asks for no extra package details; only versionCode is read.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
