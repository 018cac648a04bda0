/*
 * Hands the order from a tapped cancel button to the adapter's action listener, which decides what
 * cancelling does.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.OrderEntity;

class CancelOrderClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    CancelOrderClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        // Throws NullPointerException if the adapter's listener is still unset when the button is
        // tapped.
        adapter.listener.cancelOrder(entity);
    }
}
