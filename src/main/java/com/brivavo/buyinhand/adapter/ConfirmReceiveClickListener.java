package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.OrderEntity;

/**
 * Forwards this row's order to confirmReceive. setActionListener must be called before any tap, or
 * this throws NullPointerException.
 */
class ConfirmReceiveClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    ConfirmReceiveClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        adapter.listener.confirmReceive(entity);
    }

}
