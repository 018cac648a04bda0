/*
 * Turns a tap on one item in an order's goods list into a requestGoodsInfo call on the order list
 * adapter, passing that item's goods id.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.brivavo.buyinhand.entity.OrderGoodsEntity;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListAdapter adapter;
    private final OrderGoodsAdapter goodsAdapter;

    GoodsItemClickListener(OrderListAdapter orderListAdapter, OrderGoodsAdapter orderGoodsAdapter) {
        adapter = orderListAdapter;
        goodsAdapter = orderGoodsAdapter;
    }

    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // i is a position in the inner goods adapter, not the outer order list, so the item is
        // read from goodsAdapter.
        adapter.requestGoodsInfo(((OrderGoodsEntity) goodsAdapter.getItem(i)).getGoods_id());
    }

}
