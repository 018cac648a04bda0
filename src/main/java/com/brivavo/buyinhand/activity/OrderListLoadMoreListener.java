package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class OrderListLoadMoreListener implements GetMoreListView.OnLoadMoreListener {
	final ToPayOrderListFragment fragment;
	OrderListLoadMoreListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onLoadMore() {
		//上拉加载更多
		if (fragment.page != 1) {
			// A full last batch means more may exist; for example, pageSize 10 and baseSize 10
			// loads again, while baseSize 7 stops.
			if (fragment.baseSize == fragment.pageSize) {
				ToPayOrderListFragment.loadOrderList(fragment, 0, null);
			} else if (fragment.baseSize != fragment.pageSize) {
				fragment.orderListView.setNoMore(false);
			}
		}
	}
}
