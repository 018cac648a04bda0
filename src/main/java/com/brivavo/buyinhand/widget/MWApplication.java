/*
 * Process-wide Application that starts the sharing, push and customer-chat SDKs and the
 * ActiveAndroid database, then holds the session: the logged-in user's stored row (loginInfo), the
 * latest user entity (userInfo) and the selected shopId. Other code reaches it through the static
 * getInstance(). login() is the only method here that writes the stored row, and hasLogin() can
 * reload that row from the database when memory holds no user id.
 */
package com.brivavo.buyinhand.widget;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.util.DeviceInfo;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.infrastructure.RegisterJPush;
import com.belralio.mechatlibrary.MCClient;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

public class MWApplication extends Application {
    private static MWApplication instance;

    /**
     * -1 means no shop is chosen; clearUserInfo restores it.
     */
    private long shopId = -1;
    private UserLoginInfoModel loginInfo;
    private UserInfoEntity userInfo;
    /** 旧版购物车浮动按钮 (service.ShoppingCarService) 的窗口参数, 进程内共用 */
    private android.view.WindowManager.LayoutParams windowParams = new android.view.WindowManager.LayoutParams();

    public android.view.WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    public static MWApplication getInstance() {
        return instance;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public void login(UserInfoEntity entity) {
        if (entity != null) {
            // The stored row is rewritten when nothing is cached or when the entity carries a
            // non-empty user id different from the current one; the same user logging in again
            // keeps the existing row.
            if (loginInfo == null || ((!TextUtils.isEmpty(entity.getUser_id())) && !entity.getUser_id().equals(getLoginUserId()))) {
                loginInfo = new UserLoginInfoModel();
                loginInfo.userId = entity.getUser_id();
                loginInfo.email = entity.getEmail();
                loginInfo.mobilePhone = entity.getMobile_phone();
                loginInfo.userName = entity.getUser_name();

                // Deleting every row first leaves at most one stored login.
                new Delete().from(UserLoginInfoModel.class).execute();
                loginInfo.save();
            }
            userInfo = entity;
            sendLoginRefreshBroadcast();
            // Runs on every non-null login, registering push with the rank name and user id; a
            // null entity does nothing at all.
            RegisterJPush.onRegister(this, entity.getRank_name(), entity.getUser_id());
        }
    }

    /**
     * Clears memory only; no row is deleted here, so hasLogin() afterwards falls back to
     * DbQueries.queryUser().
     */
    public void clearUserInfo() {
        loginInfo = null;
        userInfo = null;
        shopId = -1;
    }

    public long getShopId() {
        return shopId;
    }

    public boolean hasLogin() {
        // The assignment caches the query result in loginInfo, so a later getLoginUserId() returns
        // its id.
        return !TextUtils.isEmpty(getLoginUserId()) || ((loginInfo = DbQueries.queryUser()) != null);
    }

    public UserLoginInfoModel getLoginInfo() {
        return loginInfo;
    }

    /**
     * Named apart from the framework's own int Context.getUserId(), which it cannot override.
     */
    public String getLoginUserId() {
        // Returns an empty string rather than null when no user or no id is held.
        return loginInfo == null ? "" : loginInfo.userId == null ? "" : loginInfo.userId;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void sendLoginRefreshBroadcast() {
        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化sharesdk
        ShareSDK.initSDK(this);

        //极光推送相关
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //美洽sdk
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onFailure(int code, String message) {
            }

        });

        // 客服列表（ServiceMainActivity）所用的美洽聊天库
        MCClient.init(this, "YOUR_MEIQIA_APP_KEY", new ResultCallback() {
        });

        // ActiveAndroid must be initialised before the device row and the login query below.
        ActiveAndroid.initialize(this);
        DeviceInfo.init(this);

        loginInfo = DbQueries.queryUser();
        // Set last, so getInstance() returns null until onCreate has finished.
        instance = this;
    }

    @Override
    public void onTerminate() {
        //停止sharesdk
        ShareSDK.stopSDK(this);
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
