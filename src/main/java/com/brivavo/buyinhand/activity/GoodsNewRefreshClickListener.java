/*
 * Delegates a click to GoodsNewJaneActivity.showDetailImages and holds no state of its own.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Loads the detail image on click
 */
class GoodsNewRefreshClickListener implements View.OnClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewRefreshClickListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDetailImages();
	}
}
