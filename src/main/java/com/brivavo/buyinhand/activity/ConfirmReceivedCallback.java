/*
 * Handles the server reply to confirming receipt of an order. On success it closes the loading
 * dialog, reloads the order list from page 1, broadcasts an order-count refresh and then shows a
 * toast. On failure it closes the dialog and shows the error.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class ConfirmReceivedCallback implements ResultCallback {
	final ToPayOrderActionListener listener;
	private final LoadingDialog loadingDialog;
	ConfirmReceivedCallback(ToPayOrderActionListener orderActionListener, LoadingDialog loadingDialog) {
		listener = orderActionListener;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		listener.fragment.page = 1;
		listener.fragment.loadOrderList(0, null);
		// This is the same action string that CancelOrderCallback sends, so both order actions
		// reach the same receivers.
		listener.fragment.getActivity().sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
		SuccessToast.showAtBottom(listener.fragment.getActivity(), "确认收货成功！");
	}

	@Override
	public void onFailure(String errMsg) {
		loadingDialog.dismiss();
		ToastUtil.show(listener.fragment.getActivity(), errMsg);
	}
}
