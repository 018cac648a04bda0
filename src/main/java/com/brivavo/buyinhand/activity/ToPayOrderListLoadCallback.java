/*
 * Handles the to-pay order list response, first ending the refresh and load-more indicators. Type
 * 1 replaces the whole list and, if the order with the given id is in it, builds a PayEntity from
 * it and starts payment by its pay code. Any other type pages: page 1 clears the list, a non-null
 * result is appended and advances page, and baseSize keeps the last page's size.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.entity.OrdersFrameEntity;
import com.brivavo.buyinhand.entity.PayEntity;
import com.brivavo.buyinhand.util.WeChatPayer;
import com.brivavo.buyinhand.widget.ToastUtil;

class ToPayOrderListLoadCallback implements ResultCallback {

	/**
	 * 1 means reload and pay; any other value means normal paging.
	 */
	private final int loadType;
	private final String orderId;

	ToPayOrderListLoadCallback(ToPayOrderListFragment fragment, int loadType,
			String orderId) {
		this.fragment = fragment;
		this.loadType = loadType;
		this.orderId = orderId;
	}

	final ToPayOrderListFragment fragment;

	@Override
	public void onSuccess(Object result) {
		fragment.refreshLayout.refreshComplete();
		fragment.loadMoreListener.loadComplete();
		OrdersFrameEntity ordersFrameEntity = ((OrderGetOrderListResEntity) result)
				.getOrders();
		if (loadType == 1) {
			// Reload the list, then start payment for the given order
			fragment.orderAdapter.clearItems();
			// A null list means there are no orders: the empty view replaces the list and no
			// payment starts.
			if (ordersFrameEntity.getList() == null) {
				fragment.noDataView.setVisibility(View.VISIBLE);
				fragment.refreshLayout.setVisibility(View.GONE);
				return;
			}
			fragment.orderAdapter.addItems(ordersFrameEntity.getList());
			for (int i = 0; i < ordersFrameEntity.getList().size(); i++) {
				if (orderId.equals(ordersFrameEntity.getList().get(i)
						.getOrder_id())) {
					PayEntity payEntity = new PayEntity();
					payEntity.setOut_trade_no(ordersFrameEntity.getList()
							.get(i).getOrder_sn());
					payEntity.setPayCode(ordersFrameEntity.getList().get(i)
							.getPay_code());
					payEntity.setAmount(ordersFrameEntity.getList().get(i)
							.getTotal_fee());
					// Codes other than alipay and wxpay start nothing; cod is matched but has no
					// action.
					if (payEntity.getPayCode().equals("alipay")) {
						fragment.startAlipay(payEntity);
					} else if (payEntity.getPayCode().equals("cod")) {
					} else if (payEntity.getPayCode().equals("wxpay")) {
						WeChatPayer weChatPayer = new WeChatPayer(
								fragment.getActivity(), payEntity);
						weChatPayer.fetchAccessToken();
						// For WeChat the activity finishes right after the token fetch is started.
						fragment.getActivity().finish();
					}
					break;
				}
			}
		} else {
			// Only the first page clears the adapter, so later pages append.
			if (fragment.page == 1) {
				fragment.orderAdapter.clearItems();
			}
			if (ordersFrameEntity.getList() != null) {
				fragment.baseSize = ordersFrameEntity.getList().size();
				fragment.page = fragment.page + 1;
				fragment.orderAdapter.addItems(ordersFrameEntity.getList());
				fragment.noDataView.setVisibility(View.GONE);
				fragment.refreshLayout.setVisibility(View.VISIBLE);
			} else {
				// A null list on a later page keeps the rows already shown.
				if (fragment.page == 1) {
					fragment.noDataView.setVisibility(View.VISIBLE);
					fragment.refreshLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		ToastUtil.show(fragment.getActivity(), errorMsg);
		// A failure shows the empty view even when earlier pages were loaded.
		fragment.noDataView.setVisibility(View.VISIBLE);
		fragment.refreshLayout.setVisibility(View.GONE);
		fragment.refreshLayout.refreshComplete();
		fragment.loadMoreListener.loadComplete();
	}
}
