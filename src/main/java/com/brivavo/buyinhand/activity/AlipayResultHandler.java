/*
 * Handles the payment result message for OrderConfirmActivity: it shows a success toast or the
 * result text, then closes the screen.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.alipay.PayResult;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Handle alipay result.
 */
class AlipayResultHandler extends Handler {
    final OrderConfirmActivity activity;

    AlipayResultHandler(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The result is parsed before the switch, so msg.obj must be a String for every message,
        // including ones the switch ignores.
        PayResult result = new PayResult((String) msg.obj);
        switch (msg.what) {
            case 1:
                if (result.getResultStatus().equals("9000")) {// 支付成功
                    SuccessToast.showAtBottom(activity.context, "");
                } else {
                    // Any status other than the checked code shows the result text from PayResult
                    // instead.
                    ToastUtil.show(activity.context, result.getResult());
                }
                // finish runs after either outcome, but only for what == 1.
                activity.finish();
                break;
        }
    }
}
