/*
 * Connects pull-to-refresh to a reload through activity.loadGoodsList(); the load-more event does
 * nothing.
 */
package com.brivavo.buyinhand.test;

import com.brivavo.buyinhand.widget.RefreshListView;

/**
 * 下拉刷新：父级刷新结果监听器
 */
class RefreshListener implements RefreshListView.OnRefreshListener {
	final TestGoodsList activity;
	RefreshListener(TestGoodsList act){
		activity = act;
	}
	
	@Override
	public void onRefresh() {
		activity.loadGoodsList();
	}

	@Override
	public void onLoadMore() {
	}
	
}
