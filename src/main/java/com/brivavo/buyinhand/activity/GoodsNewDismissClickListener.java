/*
 * Closes GoodsNewJaneActivity's share dialog when the attached view is clicked, without running
 * any share action.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Share Dialog Dismiss Listener
 */
class GoodsNewDismissClickListener implements View.OnClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewDismissClickListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareDialog.dismiss();
	}
}
