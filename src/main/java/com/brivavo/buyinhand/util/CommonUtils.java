/*
 * Stateless static helpers used by screens and network code, each working only from its arguments,
 * the application singleton or the platform, so they can be called in any order. Two of them
 * produce request header values, and the rest adjust broadcasts, bitmaps, views and windows or
 * inspect a directory.
 */
package com.brivavo.buyinhand.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import com.brivavo.buyinhand.widget.MWApplication;

/**
 * 通用工具.
 */
public class CommonUtils {

    /** 注册只收本应用广播的接收器: API 33 起不导出, 此前只收持有本应用签名权限的发送方 */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only API 33 and later have the flag overload. Older levels guard the receiver with a
        // permission built from the package name, so a package "com.x" needs
        // "com.x.permission.APP_BROADCAST". The null handler makes onReceive run on the main
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    /** 请求头 sign: 接口路径, 请求体长度和时间戳的 MD5 */
    public static String buildSign(String url, long contentLength, String timeSp) {
        // The parts are joined with no separator, so their order decides the hash: url "/a",
        // length 12 and timeSp "99" hash the text "/a1299".
        return Md5Utils.md5(url + contentLength + timeSp);
    }

    /** 请求头 ver */
    public static String getVersionName() {
        MWApplication application = MWApplication.getInstance();
        try {
            // Flag 0 asks for no extra package data. If the package is not found, an empty string
            // is returned, so the ver header is empty rather than the call throwing.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 圆形图片: 取中间的正方形, 圆外透明 */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // A 300x200 bitmap gives size 200, left 50 and top 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first as the destination. With SRC_IN set afterwards, the next draw
        // keeps bitmap pixels only where the circle is opaque, so swapping the two draws would
        // lose the mask.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source rect picks the centred square and the destination fills the whole output at
        // 1:1 scale.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** 图片宽度 = 屏幕宽度减去它自己的左右外边距 */
    public static void setImageViewWidthMinusMargin(android.widget.ImageView view, android.content.Context context) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet is left unchanged.
        if (params == null) {
            return;
        }
        int width = ViewUtil.getScreenWidth(context);
        // Margins are subtracted only when the params type carries them: a 1080px screen with
        // margins of 16 and 16 gives a width of 1048. Other param types get the full screen width.
        if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
            android.view.ViewGroup.MarginLayoutParams margins = (android.view.ViewGroup.MarginLayoutParams) params;
            width -= margins.leftMargin + margins.rightMargin;
        }
        params.width = width;
        // Writing the params back through setLayoutParams is what requests a new layout; changing
        // the field alone would not.
        view.setLayoutParams(params);
    }

    /** 透明状态栏 (KitKat 起): 打开或关闭窗口的 FLAG_TRANSLUCENT_STATUS */
    public static void setTranslucentStatus(android.app.Activity activity, boolean on) {
        android.view.Window window = activity.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        final int bits = android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and AND with its complement clears only that bit,
            // so other window flags are kept.
            params.flags |= bits;
        } else {
            params.flags &= ~bits;
        }
        window.setAttributes(params);
    }

    /** 目录里的文件数是否正好为 count (360 图片是否已下载完整); 目录不存在时为 false */
    public static boolean isFileCountMatch(String dir, int count) {
        // list() returns null for a missing path or a non-directory, which gives false here. Every
        // entry is counted, subdirectories included.
        String[] names = new java.io.File(dir).list();
        return names != null && names.length == count;
    }
}
