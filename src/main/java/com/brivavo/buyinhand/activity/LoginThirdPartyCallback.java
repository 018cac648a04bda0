/*
 * Handles a login attempt made with a third-party account. On success the user is saved and shown
 * in a toast, and the activity finishes with result code 6. On failure the account is treated as
 * unregistered. A register request is then built from the platform's user id and sent, with
 * RegisterResultCallback receiving this callback to continue.
 */
package com.brivavo.buyinhand.activity;

import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.Md5Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方回调监听
 */
class LoginThirdPartyCallback implements ResultCallback {

	final LoginActivity activity;

	private final Platform platform;

	LoginThirdPartyCallback(LoginActivity activity, Platform platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onSuccess(Object resModel) {
		UserLoginResRootEntity rootEntity = (UserLoginResRootEntity) resModel;
		UserLoginResEntity userEntry = rootEntity.getUser();
		//保存信息到数据库
		activity.saveUserInfo(userEntry);
		Toast.makeText(activity.getApplicationContext(), userEntry.toString(), Toast.LENGTH_LONG).show();
		activity.setResult(6);
		activity.finish();
	}

	@Override
	public void onFailure(String errorMsg) {
		//调用注册接口注册第三方用户
		Log.d("applog", "insert register");
		// The user name is the MD5 of the third-party type followed by the platform user id, so
		// the same external account always yields the same name.
		final String user_name = Md5Utils.md5(activity.thirdPartyType + platform.getDb().getUserId());
		List<NameValuePair> reqBody = new ArrayList<NameValuePair>();
		reqBody.add(new BasicNameValuePair("user_name", user_name));
		reqBody.add(new BasicNameValuePair("password", platform.getDb().getUserId()));
		reqBody.add(new BasicNameValuePair("is_federated_login", "1"));
		JsonReqEntity jsonRequest = new JsonReqEntity();
		jsonRequest.setReqBody(reqBody);
		jsonRequest.setUrl("/User/register");
		jsonRequest.setResClass(UserLoginResRootEntity.class);
		ApiCaller apiCaller = new ApiCaller();
		// This callback is passed on so the register step can reach the activity it holds.
		apiCaller.execute(jsonRequest, new RegisterResultCallback(LoginThirdPartyCallback.this));
	}
}
