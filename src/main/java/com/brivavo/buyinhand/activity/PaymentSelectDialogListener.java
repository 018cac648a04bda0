/*
 * Acts on the payment method picked in the dialog. If the chosen entry's selected flag is 1, it
 * builds a PayEntity from the order number, the method code and the total fee, then branches on
 * the code. Otherwise it asks the fragment to switch the order to that method's pay id.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.PayEntity;
import com.brivavo.buyinhand.util.WeChatPayer;

class PaymentSelectDialogListener implements DialogInterface.OnClickListener {
	final PaymentListCallback callback;
	private final GetPaymentListResEntity paymentList;
	private final OrderEntity order;
	PaymentSelectDialogListener(PaymentListCallback paymentListCallback, GetPaymentListResEntity getPaymentListResEntity, OrderEntity orderEntity) {
		callback = paymentListCallback;
		paymentList = getPaymentListResEntity;
		order = orderEntity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the dialog index, and it matches the paylist index because PaymentListCallback
		// built the items in list order.
		if (paymentList.getPaylist().get(which).getSelected() == 1) {
			PayEntity payEntity = new PayEntity();
			payEntity.setOut_trade_no(order.getOrder_sn());
			payEntity.setPayCode(paymentList.getPaylist().get(which).getPay_code());
			payEntity.setAmount(order.getTotal_fee());
			// 调用第三方支付(支付宝)
			if (paymentList.getPaylist().get(which).getPay_code().equals("alipay")) {
				callback.listener.fragment.startAlipay(payEntity);
			} else if (paymentList.getPaylist().get(which).getPay_code().equals("cod")) {
			} else if (paymentList.getPaylist().get(which).getPay_code().equals("wxpay")) {
				// After starting the WeChat flow the activity finishes at once, while the alipay
				// branch leaves the activity open.
				new WeChatPayer(callback.listener.fragment.getActivity(), payEntity).fetchAccessToken();
				callback.listener.fragment.getActivity().finish();
			}
		} else {
			callback.listener.fragment.changePayment(order, paymentList.getPaylist().get(which).getPay_id());
		}
	}
}
