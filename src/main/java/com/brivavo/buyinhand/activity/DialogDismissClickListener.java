/*
 * Dismisses the given dialog whenever the view this listener is attached to is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DialogDismissClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
