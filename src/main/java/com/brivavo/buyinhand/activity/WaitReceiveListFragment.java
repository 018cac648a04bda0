/*
 * Turns the shared order list into the awaiting-delivery list. onCreate sets the "deliverwaited"
 * status and the empty-state prompt, and createAdapter returns rows that also show the
 * confirm-receipt and logistics views.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.entity.OrderEntity;

public class WaitReceiveListFragment extends OrderListFragment {

    @Override protected void createAdapter() {
        orderAdapter = new OrderListAdapter() {
            @Override protected void bindItem(BaseViewHolder holder, int position, OrderEntity item) {
                // After the base bind, both views are made visible on every bind because rows are
                // recycled. The visibility check avoids calls when they are already shown.
                super.bindItem(holder, position, item);
                View confirmReceive = holder.getView(R.id.confirm_receive);
                if (confirmReceive.getVisibility() != View.VISIBLE) {
                    confirmReceive.setVisibility(View.VISIBLE);
                }
                View logisticsView = holder.getView(R.id.logistics);
                if (logisticsView.getVisibility() != View.VISIBLE) {
                    logisticsView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The status and prompt are assigned after the parent's onCreate has run, replacing any
        // values it set there.
        super.onCreate(savedInstanceState);
        promptText = "那时种下的草都拔干净了吗？\n当前无待收货";
        orderStatus = "deliverwaited";
    }
}
