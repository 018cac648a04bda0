/*
 * Handles the reply to a request for an email verification code.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.util.ResendCountDownTimer;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class EmailCodeCallback implements ResultCallback {
	final BindEmailActivity activity;
	EmailCodeCallback(BindEmailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		SuccessToast.showAtBottom(activity.context, "正在获取验证码...");
		// Starts a 60-second timer (60*1000 ms, one tick every 1000 ms) tied to the code button.
		new ResendCountDownTimer(60*1000,1000,activity.getCodeButton).start();
 	}
	@Override
	public void onFailure(String msg) {
 		// Enables the button again so the user can retry right away.
 		activity.getCodeButton.setEnabled(true);
 		ToastUtil.show(activity.context, msg);
	}

}
