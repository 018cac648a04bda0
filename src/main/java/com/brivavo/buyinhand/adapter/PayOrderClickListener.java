package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.OrderEntity;

/**
 * Forwards this row's order to toPay. setActionListener must be called before any tap, or this
 * throws NullPointerException.
 */
class PayOrderClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    PayOrderClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        adapter.listener.toPay(entity);
    }

}
