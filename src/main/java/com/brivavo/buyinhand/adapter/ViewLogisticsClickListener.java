/*
 * Opens the logistics screen for one order, passing only its order id as an extra.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.LogistcsForOrderActivity;
import com.brivavo.buyinhand.entity.OrderEntity;

public class ViewLogisticsClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    public ViewLogisticsClickListener(OrderListAdapter orderListAdapter, OrderEntity orderEntity) {
        adapter = orderListAdapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        // 订单物流
        adapter.context.startActivity(new Intent(adapter.context,
                LogistcsForOrderActivity.class).putExtra("intent_key1",
                entity.getOrder_id()));
    }

}
