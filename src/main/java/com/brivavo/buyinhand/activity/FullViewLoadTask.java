/*
 * Runnable that loads the full view for the fragment's user; user must be set before it runs.
 */
package com.brivavo.buyinhand.activity;

class FullViewLoadTask implements Runnable{
	final FullViewListFragment fragment;
	FullViewLoadTask(FullViewListFragment fragment){
		this.fragment=fragment;
	}
	public void run() {
		fragment.loadFullView(fragment.user.userId);
	}

}
