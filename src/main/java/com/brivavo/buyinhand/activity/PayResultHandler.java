/*
 * Handles a payment result message with what == 1: it shows a toast for the outcome and then
 * closes the hosting activity, whether or not the payment succeeded.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.alipay.PayResult;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class PayResultHandler extends Handler {
	final ToPayOrderListFragment fragment;
	PayResultHandler(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		PayResult result = new PayResult((String) msg.obj);
		switch (msg.what) {
			case 1:
				String resultStatus = result.getResultStatus();
				// Only the status string "9000" shows the success toast; any other status shows
				// PayResult's result text as a plain toast.
				if (resultStatus.equals("9000")) {
					SuccessToast.showAtBottom(fragment.getActivity(), "支付成功");
				} else {
					ToastUtil.show(fragment.getActivity(), result.getResult());
				}
				fragment.getActivity().finish();
				break;

			default:
				break;
		}
	}
}
