/*
 * Handles the server's reply to a phone-binding request from BindPhoneActivity. On success it
 * passes the bound number on and closes this screen. On failure it only closes the loading dialog
 * and shows the message.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.widget.EditText;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class PhoneBindCallback  implements ResultCallback {
	final BindPhoneActivity activity;
	PhoneBindCallback(BindPhoneActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		// 绑定成功: 账号管理页 (onNewIntent) 与缓存的用户信息显示新电话
		String bound = ((EditText) activity.findViewById(R.id.phone_input)).getText().toString();
		// When there is no cached user info, only the account screen receives the new number.
		if (activity.application.getUserInfo() != null) {
			activity.application.getUserInfo().setMobile_phone(bound);
		}
		// CLEAR_TOP together with SINGLE_TOP brings an existing account screen to the top, drops
		// the screens above it and delivers the PHONE extra to that instance.
		activity.startActivity(new Intent(activity, AccountServiceActivity.class).putExtra("PHONE", bound)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		activity.finish();
		activity.loadingDialog.dismiss();
		SuccessToast.showAtBottom(activity.context, "绑定电话成功！");
 	}
	@Override
	public void onFailure(String msg) {
		activity.loadingDialog.dismiss();
		ToastUtil.show(activity.context, msg);
	}

}
