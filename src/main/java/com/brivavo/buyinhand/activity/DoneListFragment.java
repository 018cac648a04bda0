/*
 * Configures the received-orders tab. onCreate sets the empty-list prompt and the status key
 * "review" for OrderListFragment. createAdapter wraps the shared row binding so every row shows
 * the comment and after-sale actions, and the comment text and enabled state follow the order's
 * review flag.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.entity.OrderEntity;

/**
 * Order tab for received orders. Every row adds the comment and after-sale actions over the base
 * binding; an order already commented shows a disabled "had comment" text instead.
 */
public class DoneListFragment extends OrderListFragment {

    @Override protected void createAdapter() {
        orderAdapter = new OrderListAdapter() {
            // Unlike the all-orders tab, no status strings are read here, so every row gets both
            // actions whatever its status values are.
            @Override protected void bindItem(BaseViewHolder holder, int position, OrderEntity item) {
                super.bindItem(holder, position, item);
                TextView toComment = holder.getTextView(R.id.to_comment);
                // Forced visible on each bind, whatever state the recycled row view was left in.
                if (toComment.getVisibility() != View.VISIBLE) {
                    toComment.setVisibility(View.VISIBLE);
                }
                View afterSale = holder.getView(R.id.after_sale);
                if (afterSale.getVisibility() != View.VISIBLE) {
                    afterSale.setVisibility(View.VISIBLE);
                }
                // Only the exact string "1" counts as reviewed. Null, "0" or any other value
                // leaves the button enabled.
                if ("1".equals(item.getIs_reviews())) {
                    toComment.setEnabled(false);
                    toComment.setText(getString(R.string.had_comment));
                } else {
                    toComment.setEnabled(true);
                    toComment.setText(getString(R.string.order_to_comment));
                }
            }
        };
    }

    /**
     * Both fields are assigned after super.onCreate, so code inside that call sees the earlier
     * values.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promptText = "收到的宝贝还满意吗？\n当前无已完成订单";
        orderStatus = "review";
    }
}
