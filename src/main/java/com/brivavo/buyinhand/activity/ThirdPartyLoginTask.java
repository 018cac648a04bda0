/*
 * Acts as the callback for a third-party login request on NewLoginActivity. When the login
 * succeeds it saves the user, announces the change with the user-login-info refresh broadcast and
 * closes the activity with result code 6. When the login fails it registers the account instead,
 * posting a federated registration to /User/register. ThirdPartyLoginCallback handles that result
 * and repeats the same success steps.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ThirdPartyLoginTask implements ResultCallback {
    final NewLoginActivity owner;
    private final String password;
    private final String nickname;

    ThirdPartyLoginTask(NewLoginActivity owner, String pwd, String nickname) {
        this.owner = owner;
        password = pwd;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(Object t) {
        UserLoginResRootEntity registerRootEntity = (UserLoginResRootEntity) t;
        UserLoginResEntity registerEntity = registerRootEntity.getUser();
        owner.saveUser(registerEntity);
        SuccessToast.showAtBottom(owner.context, "第三方登陆成功");
        Intent loginMessageEvent = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        owner.sendBroadcast(loginMessageEvent);
        owner.setResult(6);
        owner.finish();
    }

    // Login failed: register the third-party account instead
    @Override
    public void onFailure(final String message) {
        // channel is read from the UMENG_CHANNEL meta-data entry, and stays the empty string when
        // the package lookup throws.
        String channelStr = "";
        PackageManager pm = owner.getPackageManager();
        ApplicationInfo pi = null;
        try {
            pi = pm.getApplicationInfo(owner.getPackageName(), PackageManager.GET_META_DATA);
            channelStr = pi.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The device model from Build.MODEL is sent as deviceInfo.
        String mDeviceInfo = android.os.Build.MODEL;
        List<NameValuePair> reqBody = new ArrayList<>();
        // The user name is the MD5 of loginType followed by the password, so the same platform and
        // password always produce the same account name.
        reqBody.add(new BasicNameValuePair("user_name", Md5Utils.md5(owner.loginType + password)));
        reqBody.add(new BasicNameValuePair("password", password));
        reqBody.add(new BasicNameValuePair("is_federated_login", "1"));
        reqBody.add(new BasicNameValuePair("channel", channelStr));
        reqBody.add(new BasicNameValuePair("deviceInfo", mDeviceInfo));
        reqBody.add(new BasicNameValuePair("nickname", nickname));
        JsonReqEntity reqEntity = new JsonReqEntity();
        reqEntity.setReqBody(reqBody);
        reqEntity.setUrl("/User/register");
        reqEntity.setResClass(UserLoginResRootEntity.class);
        // ThirdPartyLoginCallback receives this task, so on success it reaches the same activity
        // through owner.owner.
        new ApiCaller().execute(reqEntity, new ThirdPartyLoginCallback(this));
    }
}
