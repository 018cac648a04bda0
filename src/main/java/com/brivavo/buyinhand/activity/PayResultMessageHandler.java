/*
 * Handles the string that comes back from a payment request. It first closes the fragment's
 * progress dialog if that dialog is open. A null or empty string raises a network-failure alert;
 * any other string goes to fragment.onPayNotify.
 */
package com.brivavo.buyinhand.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PayResultMessageHandler extends Handler {
	final ToPayOrderListFragment fragment;
	PayResultMessageHandler(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("PayDemo", " " + msg.obj);
		// The isShowing check keeps a message that arrives after the dialog has already closed
		// from dismissing it a second time.
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new ErrorDialogDismissListener(this));
			builder.create().show();
		} else {
			String url = (String) msg.obj;
			fragment.onPayNotify(url, "01");
		}
	}
}
