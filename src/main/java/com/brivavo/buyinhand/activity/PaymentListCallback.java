/*
 * Second step of paying an order. It takes the server's list of payment methods, closes the
 * loading dialog and offers the method names in a single-choice dialog. A pick goes to
 * PaymentSelectDialogListener, which gets the same list and order.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class PaymentListCallback implements ResultCallback {
	final ToPayOrderActionListener listener;
	private final LoadingDialog loadingDialog;
	private final OrderEntity order;
	PaymentListCallback(ToPayOrderActionListener orderActionListener, LoadingDialog loadingDialog, OrderEntity orderEntity) {
		listener = orderActionListener;
		this.loadingDialog = loadingDialog;
		order = orderEntity;
	}

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		GetPaymentListResEntity output = (GetPaymentListResEntity) result;
		// The items keep the server's order, so dialog index i maps back to getPaylist().get(i) in
		// the click listener; an empty list gives a zero-length array.
		CharSequence[] items = new CharSequence[output.getPaylist().size()];
		for (int i = 0; i < output.getPaylist().size(); i++) {
			items[i] = output.getPaylist().get(i).getPay_name();
		}
		BaseActivity.showSelectDialog(listener.fragment.getActivity(),
				listener.fragment.getResources().getString(R.string.choose_pay_way_dialog_title),
				items, 0, new PaymentSelectDialogListener(this, output, order));
	}

	@Override
	public void onFailure(String errMsg) {
		loadingDialog.dismiss();
		ToastUtil.show(listener.fragment.getActivity(), errMsg);
	}
}
