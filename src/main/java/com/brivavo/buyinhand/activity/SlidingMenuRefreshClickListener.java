/*
 * Turns a quick second click into a refresh of the page on screen. Each click schedules a new
 * SlidingMenuClickDelayHandler, which clears flag after 500 ms, and then sets flag.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;

class SlidingMenuRefreshClickListener implements View.OnClickListener {
	final SlidingMenuFragmentActivityAdaptedSb activity;
	SlidingMenuRefreshClickListener(SlidingMenuFragmentActivityAdaptedSb slidingMenuFragmentActivityAdaptedSb) {
		activity = slidingMenuFragmentActivityAdaptedSb;
	}

	@Override
	public void onClick(View v) {
		// a second click within 500 ms refreshes the current page
		if (activity.flag) {
			// Fragments are matched by simple class name. HomeMenuFragment in slidingmenu_content
			// gets refreshCurrentPage; otherwise GoodsListFragment in frag_home_page gets
			// resetAndRefresh; any other content does nothing.
			if (activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content).getClass().getSimpleName().equals("HomeMenuFragment")) {
				((HomeMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.slidingmenu_content)).refreshCurrentPage();
			} else if (activity.getSupportFragmentManager().findFragmentById(R.id.frag_home_page).getClass().getSimpleName().equals("GoodsListFragment")) {
				((GoodsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_home_page)).resetAndRefresh();
			}
		}
		new SlidingMenuClickDelayHandler(activity).sendEmptyMessageDelayed(0, 500);
		activity.flag = true;
	}
}
