/*
 * Click handler whose only work is activity.openDrawer(); what the drawer shows is up to
 * SlidingMenuFragmentActivity.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Opens the main window's left drawer.
 */
class SlidingMenuActionClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivity activity;
	SlidingMenuActionClickListener(SlidingMenuFragmentActivity slidingMenuFragmentActivity) {
		activity = slidingMenuFragmentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openDrawer();
	}
}
