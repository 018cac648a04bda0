package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Only forwards the click to slidingMenu.a().
 */
class SlidingMenuActionClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivity activity;
	SlidingMenuActionClickListener(SlidingMenuFragmentActivity slidingMenuFragmentActivity) {
		activity = slidingMenuFragmentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.a();
	}
}
