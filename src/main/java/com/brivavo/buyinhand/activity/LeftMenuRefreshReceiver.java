/*
 * On any received broadcast, refreshes the left menu and then registers the fragment's
 * userReceiver again for the category and login-info refresh actions.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the left menu when the categories or the login info change
 */
class LeftMenuRefreshReceiver extends BroadcastReceiver {

	final LeftMenuFragment fragment;

	LeftMenuRefreshReceiver(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Unregistering first prevents a double registration, and the catch absorbs the
			// IllegalArgumentException thrown when the receiver was not registered.
			fragment.getActivity().unregisterReceiver(fragment.userReceiver);
		} catch (Exception e) {
			//do nothing
		}
		fragment.refreshAll();

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
		fragment.getActivity().registerReceiver(fragment.userReceiver, filter);
	}
}
