/*
 * Reports a request's outcome as a long toast: the fixed text "success" on success or the error
 * message on failure, with no other effect on LoginActivity.
 */
package com.brivavo.buyinhand.activity;

import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;

/**
 * 回调管理
 */
class LoginToastCallback implements ResultCallback {

	final LoginActivity activity;

	LoginToastCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object resModel) {
		Toast.makeText(activity.getApplicationContext(), "success", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailure(String errorMsg) {
		Toast.makeText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
	}
}
