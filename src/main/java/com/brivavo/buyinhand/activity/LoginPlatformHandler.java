/*
 * Hands the Platform carried in each message's obj to LoginActivity.loginWithThirdParty, whatever
 * the message code; obj must hold a Platform for the cast to succeed.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

/**
 * 发起授权请求和获取获取用户信息的Handler
 */
class LoginPlatformHandler extends Handler {

	final LoginActivity activity;

	LoginPlatformHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		activity.loginWithThirdParty(plat);
	}
}
