/*
 * Result callback for requests whose success needs no UI change; only a failure is shown, as a
 * toast with the error message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 简单提示信息回调
 */
class GoodsNewToastCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	GoodsNewToastCallback(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		//donothing
	}

	@Override
	public void onFailure(String errorMsg) {
		ToastUtil.show(activity.context, errorMsg);
	}
}
