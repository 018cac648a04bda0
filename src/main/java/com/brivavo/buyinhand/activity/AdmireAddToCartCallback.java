/*
 * Closes the loading dialog and reports an add-to-cart result to the user.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Reports the result of adding goods to the cart.
 */
class AdmireAddToCartCallback implements ResultCallback {
	final AdmireActivity activity;
	private final LoadingDialog loadingDialog;
	AdmireAddToCartCallback(AdmireActivity admireActivity, LoadingDialog loadingDialog) {
		activity = admireActivity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(Object result) {
		// 判断activity是否退出
		if (!activity.isFinishing()) {
			loadingDialog.dismiss();
			SuccessToast.showAtBottom(activity.context, "添加商品成功，请到购物车页面结算！");
			// Tells receivers of this action to refresh the user's login info after the cart
			// changes.
			activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
		}
	}

	@Override
	public void onFailure(String errMsg) {
		// A failure shows the error text given by the caller.
		loadingDialog.dismiss();
		ToastUtil.show(activity.context, errMsg);
	}
}
