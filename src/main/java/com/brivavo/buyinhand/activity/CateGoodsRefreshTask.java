/*
 * Runnable that makes the pull-to-refresh layout start a refresh by itself, as if the user had
 * pulled.
 */
package com.brivavo.buyinhand.activity;

class CateGoodsRefreshTask implements Runnable{
	final CateGoodsListActivity activity;
	CateGoodsRefreshTask(CateGoodsListActivity activity){
		this.activity=activity;
	}
	public void run() {
		activity.ptrLayout.autoRefresh(true);
	}

}
