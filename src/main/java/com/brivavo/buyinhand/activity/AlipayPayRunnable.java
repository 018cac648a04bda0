/*
 * Runs the Alipay payment call with the given order string and posts the returned result string to
 * the activity's payHandler as message 1.
 */
package com.brivavo.buyinhand.activity;

import android.os.Message;

class AlipayPayRunnable implements Runnable {

    final OrderConfirmActivity activity;
    private final String orderInfo;

    AlipayPayRunnable(OrderConfirmActivity orderConfirmActivity, String orderInfo) {
        this.activity = orderConfirmActivity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        com.alipay.android.app.sdk.AliPay alipay = new com.alipay.android.app.sdk.AliPay(activity, activity.payHandler);
        // 调用支付接口
        String result = alipay.pay(orderInfo);
        // what = 1 marks this as a pay result, and the raw result string travels in obj unchanged.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.payHandler.sendMessage(msg);
    }
}
