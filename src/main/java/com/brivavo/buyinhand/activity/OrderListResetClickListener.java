/*
 * Reset-button handler: scrolls the list to the top, sets page back to 1, hides the empty-data
 * view, shows the refresh layout again and reloads the orders.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class OrderListResetClickListener implements View.OnClickListener {
	final ToPayOrderListFragment fragment;
	OrderListResetClickListener(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.orderListView.scrollToPosition(0);
		fragment.page = 1;
		fragment.noDataView.setVisibility(View.GONE);
		fragment.refreshLayout.setVisibility(View.VISIBLE);
		fragment.loadOrderList(0, null);
	}
}
