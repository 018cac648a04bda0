/*
 * Completes a password login. The returned user is saved through LoginActivity, result code 6 is
 * set for the caller and the activity finishes. A failure shows the message as a long toast and
 * leaves the screen open for another try.
 */
package com.brivavo.buyinhand.activity;

import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;

/**
 * 登录回调监听
 */
class LoginResultCallback implements ResultCallback {

	final LoginActivity activity;

	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object resModel) {
		UserLoginResRootEntity rootEntity = (UserLoginResRootEntity) resModel;
		UserLoginResEntity userEntry = rootEntity.getUser();
		//保存信息到数据库
		activity.saveUserInfo(userEntry);
		activity.setResult(6);
		activity.finish();
	}

	@Override
	public void onFailure(String errorMsg) {
		Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
	}
}
