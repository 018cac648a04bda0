/*
 * Ends an after-sale request submission. On either outcome it first dismisses the loading dialog
 * it was given, then shows a success toast at the bottom or a toast with the failure message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;

class AfterSaleSubmitCallback implements ResultCallback {

	AfterSaleSubmitCallback(AfterSaleApplyActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.loadingDialog = dialog;
	}

	final AfterSaleApplyActivity activity;
	private final LoadingDialog loadingDialog;

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		com.brivavo.buyinhand.widget.SuccessToast.showAtBottom(activity.context,
				"售后申请提交成功！");
	}

	@Override
	public void onFailure(String errorMsg) {
		loadingDialog.dismiss();
		com.brivavo.buyinhand.widget.ToastUtil.show(activity.context, errorMsg);
	}
}
