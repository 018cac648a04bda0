/*
 * Pull-to-refresh handler for the order list: each pull sets page back to 1 and reloads with
 * loadOrderList(0, null).
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class OrderListPullRefreshHandler extends PtrDefaultHandler {
	final ToPayOrderListFragment fragment;
	OrderListPullRefreshHandler(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.page = 1;
		fragment.loadOrderList(0, null);
	}
}
