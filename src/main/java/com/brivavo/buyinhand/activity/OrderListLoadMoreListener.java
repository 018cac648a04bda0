/*
 * Decides, when the list scrolls to its end, whether another order page is fetched; while page is
 * still 1 nothing happens.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;

class OrderListLoadMoreListener implements LoadMoreScrollListener.LoadMoreListener {
	final ToPayOrderListFragment fragment;
	OrderListLoadMoreListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onLoadMore(LoadMoreScrollListener scrollListener) {
		//上拉加载更多
		if (fragment.page != 1) {
			// A full last page, for example baseSize 10 with pageSize 10, loads the next page; a
			// short one such as 7 of 10 stops the loader.
			if (fragment.baseSize == fragment.pageSize) {
				fragment.loadOrderList(0, null);
			} else if (fragment.baseSize != fragment.pageSize) {
				scrollListener.stopLoading();
			}
		}
	}
}
