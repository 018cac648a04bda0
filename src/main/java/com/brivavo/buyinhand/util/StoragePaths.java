/*
 * Builds the app's folder paths on external storage from ROOT_DIR, each ending in a separator so
 * callers can append file names directly. It also holds flags for exact API levels. All values are
 * computed once, when the class loads.
 */
package com.brivavo.buyinhand.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 可用空间路径
 */
public class StoragePaths {


    /**
     * Exact matches: each flag is true on its one API level only, not on later ones.
     */
    public static final boolean IS_JELLY_BEAN_MR2 = (Build.VERSION.SDK_INT == 18);

    public static final boolean IS_ICE_CREAM_SANDWICH = (Build.VERSION.SDK_INT == 14);

    public static final boolean IS_GINGERBREAD = (Build.VERSION.SDK_INT == 10);

    /**
     * Sd卡根目录路径
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + ".BuyInHand" + File.separator;

    /**
     * 日志存放目录
     */
    public static final String LOG_DIR = ROOT_DIR + "Log" + File.separator;

    /**
     * 崩溃信息存放目录
     */
    public static final String CRASH_DIR = ROOT_DIR + "Crash" + File.separator;

    /**
     * 缓存文件目录
     */
    public static final String CACHE_DIR = ROOT_DIR + "" + File.separator;

    /**
     * Ends in a separator like the other paths, so a file name can be appended directly.
     */
    public static final String TEMP_DIR = ROOT_DIR + "" + File.separator;

    /**
     * 图片浏览界面缓存目录
     */
    public static final String FULL_VIEW_DIR = ROOT_DIR + "FullView" + File.separator;

    /**
     * 图片旋转的目录
     */
    public static final String ROTATE_DIR = ROOT_DIR + "Rotate" + File.separator;
    /** 同 ROTATE_DIR, 360 度展示帧按 md5(地址) 分目录存放在这里. */
    public static final String rotateDir = ROTATE_DIR;
    /**
     * 配图存放目录
     */
    public static final String DRAWABLE_DIR = ROOT_DIR + "drawable" + File.separator;
}
