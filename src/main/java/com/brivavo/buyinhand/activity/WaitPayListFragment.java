/*
 * Turns the shared order list into the awaiting-payment list. onCreate sets the "paywaited" status
 * and the empty-state prompt, and createAdapter returns rows that also show the pay and cancel
 * buttons.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.entity.OrderEntity;

public class WaitPayListFragment extends OrderListFragment {

    @Override protected void createAdapter() {
        orderAdapter = new OrderListAdapter() {
            @Override protected void bindItem(BaseViewHolder holder, int position, OrderEntity item) {
                // The base bind runs first. Then both buttons are made visible on every bind,
                // because rows are recycled.
                super.bindItem(holder, position, item);
                View toPay = holder.getView(R.id.to_pay);
                if (toPay.getVisibility() != View.VISIBLE) {
                    toPay.setVisibility(View.VISIBLE);
                }
                View cancelOrder = holder.getView(R.id.cancel_order);
                if (cancelOrder.getVisibility() != View.VISIBLE) {
                    cancelOrder.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned after the parent's onCreate has run, replacing any values it
        // set.
        super.onCreate(savedInstanceState);
        promptText = "选择我你怕了吗？\n当前无待付款";
        orderStatus = "paywaited";
    }
}
