package com.brivavo.buyinhand.activity;

import android.view.View;

/**
 * Only forwards the click to slidingMenu.toggle() on the adapted activity.
 */
class SlidingMenuAdaptedActionClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivityAdaptedSb activity;
	SlidingMenuAdaptedActionClickListener(SlidingMenuFragmentActivityAdaptedSb slidingMenuFragmentActivityAdaptedSb) {
		activity = slidingMenuFragmentActivityAdaptedSb;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
