/*
 * Button handler for the network-error alert raised by PayResultMessageHandler; a click only
 * dismisses that dialog.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class ErrorDialogDismissListener implements DialogInterface.OnClickListener {
	final PayResultMessageHandler handler;
	ErrorDialogDismissListener(PayResultMessageHandler payResultMessageHandler) {
		handler = payResultMessageHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
