/*
 * Runnable that calls loadFullView with an empty string in place of a user id.
 */
package com.brivavo.buyinhand.activity;

class FullViewEmptyLoadTask implements Runnable{
	final FullViewListFragment fragment;
	FullViewEmptyLoadTask(FullViewListFragment fragment){
		this.fragment=fragment;
	}
	public void run() {
		fragment.loadFullView("");
	}	
}
