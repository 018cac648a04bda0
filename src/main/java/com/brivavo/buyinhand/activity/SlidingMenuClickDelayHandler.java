/*
 * Clears the activity's flag when its delayed message arrives, which closes the 500 ms
 * double-click window that SlidingMenuRefreshClickListener opens.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

class SlidingMenuClickDelayHandler extends Handler {
	final SlidingMenuFragmentActivityAdaptedSb activity;
	SlidingMenuClickDelayHandler(SlidingMenuFragmentActivityAdaptedSb slidingMenuFragmentActivityAdaptedSb) {
		activity = slidingMenuFragmentActivityAdaptedSb;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.flag = false;
	}
}
