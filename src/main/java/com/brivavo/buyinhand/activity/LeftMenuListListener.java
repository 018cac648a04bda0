/*
 * Refreshes the whole left menu each time the menu list reports that it has opened; closing
 * triggers nothing.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.LeftMenuListView;

/**
 * Left menu list listener
 */
class LeftMenuListListener implements LeftMenuListView.MenuListener {

	final LeftMenuFragment fragment;

	LeftMenuListListener(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOpened() {
		fragment.refreshAll();
	}

	@Override
	public void onClosed() {
		//do nothing
	}
}
