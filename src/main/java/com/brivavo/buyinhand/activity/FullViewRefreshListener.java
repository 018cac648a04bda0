/*
 * Starts a refresh on swipe only while canRefresh is set, then clears it so that later swipes are
 * ignored until FullViewHandler restores it.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FullViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
	final FullViewListFragment fragment;
	FullViewRefreshListener(FullViewListFragment fragment){
		this.fragment=fragment;
	}
	public void onRefresh() {
		if (fragment.canRefresh) {
			fragment.refresh();
			fragment.canRefresh = false;
		}
	}

}
