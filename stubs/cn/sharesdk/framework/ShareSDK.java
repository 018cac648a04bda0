// Stand-in for the ShareSDK sharing/sign-in service: hands out platform objects (sign-in answers a stand-in account, sharing cancel).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

public final class ShareSDK {

    private static Context appContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void stopSDK(Context context) {
        appContext = null;
    }

    /** The platform with that NAME, or null for a name this stand-in does not know. */
    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        // Every other name gives null here, while ShareSDK returns any platform configured for the
        // app.
        return null;
    }

    public static Platform getPlatform(String name) {
        return getPlatform(appContext, name);
    }
}
