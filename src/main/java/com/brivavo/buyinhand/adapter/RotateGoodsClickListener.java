/*
 * Opens Rotate360ShowActivity for a row's goods, passing its 360 image value and goods id as
 * extras, but only once the goods' status is "open"; clicks before then do nothing.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.activity.Rotate360ShowActivity;
import com.brivavo.buyinhand.entity.Rotate360GoodsEntity;

class RotateGoodsClickListener implements View.OnClickListener {
    private final Rotate360GoodsEntity goods;
    final RotateGoodsAdapter adapter;

    RotateGoodsClickListener(RotateGoodsAdapter adapter, Rotate360GoodsEntity goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        // 如果可以点击
        if (goods.getStatus().equals("open")) {
            adapter.context.startActivity(new Intent(adapter.context, Rotate360ShowActivity.class)
                    .putExtra("intent_key1", goods.getGoods_360img())
                    .putExtra("intent_key2", goods.getGoods_id()));
        }
    }
}
