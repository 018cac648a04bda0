/*
 * Makes a list inside a custom dialog behave like an AlertDialog item list: tapping a row closes
 * the dialog, then reports the row to a DialogInterface listener.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

	private final Dialog dialog;
	private final DialogInterface.OnClickListener listener;

	DialogItemClickListener(final Dialog dialog,
			final DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses before forwarding, so the callback runs with the dialog already closed; the
		// row position is passed as the `which` index.
		dialog.dismiss();
		listener.onClick(dialog, position);
	}

}
