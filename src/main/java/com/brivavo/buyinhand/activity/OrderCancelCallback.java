/*
 * After an order is cancelled, reloads the to-pay list and broadcasts that order counts should
 * refresh. On failure it dismisses the dialog and toasts the error.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class OrderCancelCallback implements ResultCallback {

	private final LoadingDialog loadingDialog;
	private final OrderEntity order;

	OrderCancelCallback(ToPayOrderListFragment fragment,
			LoadingDialog loadingDialog, OrderEntity order) {
		this.fragment = fragment;
		this.loadingDialog = loadingDialog;
		this.order = order;
	}

	final ToPayOrderListFragment fragment;

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		// Load type 1 with this order's id. In ToPayOrderListLoadCallback that type clears and
		// refills the list, and it starts payment if this order is still listed.
		fragment.loadOrderList(1, order.getOrder_id());
		fragment.getActivity().sendBroadcast(
				new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
	}

	@Override
	public void onFailure(String errorMsg) {
		loadingDialog.dismiss();
		ToastUtil.show(fragment.getActivity(), errorMsg);
	}
}
