/*
 * A dialog button handler whose click only dismisses the dialog it belongs to, whichever button
 * was pressed.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

class PayDialogDismissListener implements DialogInterface.OnClickListener {
	final ToPayOrderListFragment fragment;
	PayDialogDismissListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
