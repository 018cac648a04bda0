/*
 * Handles the server's reply to an email-binding request from BindEmailActivity. On success it
 * passes the bound address on and closes this screen. On failure it only closes the loading dialog
 * and shows the message.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.widget.EditText;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class EmailBindCallback implements ResultCallback {
	final BindEmailActivity activity;
	EmailBindCallback(BindEmailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		// 绑定成功: 账号管理页 (onNewIntent) 与缓存的用户信息显示新邮箱
		String bound = ((EditText) activity.findViewById(R.id.email_input)).getText().toString();
		if (activity.application.getUserInfo() != null) {
			activity.application.getUserInfo().setEmail(bound);
		}
		// CLEAR_TOP together with SINGLE_TOP brings an existing account screen to the top, drops
		// the screens above it and delivers the extra to that instance.
		activity.startActivity(new Intent(activity, AccountServiceActivity.class).putExtra("EMAIL", bound)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
		activity.loadingDialog.dismiss();
		SuccessToast.showAtBottom(activity.context, "绑定邮箱成功！");
 	}
	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
		ToastUtil.show(activity.context, msg);
	}

}
