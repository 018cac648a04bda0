/*
 * Opens the after-sale application screen for one order when its button is tapped. The whole order
 * entity goes along as an extra, and the activity starts from the adapter's context.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.AfterSaleApplyActivity;
import com.brivavo.buyinhand.entity.OrderEntity;

public class AfterSaleClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    private final OrderEntity entity;

    public AfterSaleClickListener(OrderListAdapter adapter, OrderEntity orderEntity) {
        this.adapter = adapter;
        entity = orderEntity;
    }

    public void onClick(View view) {
        // 售后申请
        Intent intent = new Intent(adapter.context,
                AfterSaleApplyActivity.class);
        // The key intent_key1 carries the full order entity here, not just an id.
        intent.putExtra("intent_key1",
                entity);
        adapter.context.startActivity(intent);
    }

}
