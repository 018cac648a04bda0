/*
 * Runs one Alipay payment for the given order string and hands the raw result string to the
 * fragment's loadHandler.
 */
package com.brivavo.buyinhand.activity;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

class AlipayPayRunnable2 implements Runnable {
	final ToPayOrderListFragment fragment;
	private final String orderInfo;
	AlipayPayRunnable2(ToPayOrderListFragment toPayOrderListFragment, String strOrderInfo) {
		fragment = toPayOrderListFragment;
		orderInfo = strOrderInfo;
	}

	@Override
	public void run() {
		// 构造支付对象
		AliPay alipay = new AliPay(fragment.getActivity(), fragment.loadHandler);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);
		Message msg = new Message();
		// PayResultHandler acts only on what == 1, and the raw result string travels in obj; any
		// other code falls through its switch untouched.
		msg.what = 1;
		msg.obj = result;
		fragment.loadHandler.sendMessage(msg);
	}
}
