package com.brivavo.buyinhand.activity;

/**
 * Only calls refreshLayout.autoRefresh(true), packaged so it can be posted.
 */
class OrderListAutoLoadRunnable implements Runnable {
	final ToPayOrderListFragment fragment;
	OrderListAutoLoadRunnable(ToPayOrderListFragment toPayOrderListFragment) {
		fragment = toPayOrderListFragment;
	}

	@Override
	public void run() {
		fragment.refreshLayout.autoRefresh(true);
	}
}
