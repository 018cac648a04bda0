/*
 * Adds one unit of the model the user picked in the spec dialog to the cart.
 */
package com.brivavo.buyinhand.activity;

import android.content.DialogInterface;

/**
 * Click Listener for Spec Dialog
 */
class GoodsNewDialogClickListener implements DialogInterface.OnClickListener {

	final GoodsNewJaneActivity activity;

	private final String text;

	GoodsNewDialogClickListener(GoodsNewJaneActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which indexes activity.modelList, so that list must match the rows the dialog showed.
		activity.addToCart("1", activity.modelList.get(which).getGoods_attr());
	}
}
