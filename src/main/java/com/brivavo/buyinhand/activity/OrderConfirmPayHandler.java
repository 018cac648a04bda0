/*
 * Receives a payment result string, closes the progress dialog if it is shown, and then either
 * shows a network error dialog or passes the result to checkResult with "01".
 */
package com.brivavo.buyinhand.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class OrderConfirmPayHandler extends Handler {

    final OrderConfirmActivity activity;

    OrderConfirmPayHandler(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("PayDemo", " " + msg.obj);
        // The isShowing check keeps dismiss from running on a dialog that is already gone.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Null and empty both count as a failed connection; any non-null obj must be a String, or
        // the cast throws.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity.context);
            alertBuilder.setTitle("错误提示");
            alertBuilder.setMessage("网络连接失败,请重试!");
            // The button only closes the dialog; no payment is retried.
            alertBuilder.setNegativeButton("确定", new RetryDialogClickListener(this));
            alertBuilder.create().show();
        } else {
            // 解析返回码
            String result = (String) msg.obj;
            activity.checkResult(result, "01");
        }
    }
}
