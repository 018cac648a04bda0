package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * BroadReceiver for Refresh Categories List
 */
class LeftMenuRefreshReceiver extends BroadcastReceiver {

	final LeftMenuFragment fragment;

	LeftMenuRefreshReceiver(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			fragment.getActivity().unregisterReceiver(fragment.refreshReceiver);
		} catch (Exception e) {
			//do nothing
		}
		fragment.loadCategories();

		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
		filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
		fragment.getActivity().registerReceiver(fragment.refreshReceiver, filter);
	}
}
