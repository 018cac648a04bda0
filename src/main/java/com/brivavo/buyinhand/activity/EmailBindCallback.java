package com.brivavo.buyinhand.activity;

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
