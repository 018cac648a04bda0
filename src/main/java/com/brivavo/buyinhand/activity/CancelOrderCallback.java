/*
 * Handles the server reply to an order cancellation. Both outcomes close the loading dialog first.
 * On success it reloads the order list and broadcasts an order-count refresh; on failure it shows
 * the server's error text.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class CancelOrderCallback implements ResultCallback {
	final ToPayOrderActionListener listener;
	private final LoadingDialog loadingDialog;
	CancelOrderCallback(ToPayOrderActionListener orderActionListener, LoadingDialog loadingDialog) {
		listener = orderActionListener;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		SuccessToast.showAtBottom(listener.fragment.getActivity(), "取消订单成功");
		// Page is set to 1 before the reload, the same reset the pull-to-refresh handler makes
		// before calling loadOrderList.
		listener.fragment.page = 1;
		listener.fragment.loadOrderList(0, null);
		listener.fragment.getActivity().sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
	}

	@Override
	public void onFailure(String errMsg) {
		loadingDialog.dismiss();
		ToastUtil.show(listener.fragment.getActivity(), errMsg);
	}
}
