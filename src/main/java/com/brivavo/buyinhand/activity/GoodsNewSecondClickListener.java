/*
 * Delegates a click to GoodsNewJaneActivity.showShareDialog and holds no state of its own.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Opens the share dialog on click
 */
class GoodsNewSecondClickListener implements View.OnClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewSecondClickListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showShareDialog();
	}
}
