/*
 * Opens product details when a row's info area is tapped. It passes the row entity's goods ID to
 * GoodsCartAdapter.openProductInfo, which shows a loading dialog and requests the product info.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;

/**
 * 点击跳转商品详情的监听
 */
class GoodsImageClickListener implements View.OnClickListener{
    final GoodsCartAdapter adapter;
    private final ShoppingCarGoodsListItemEntity item;
    GoodsImageClickListener(GoodsCartAdapter adapter, ShoppingCarGoodsListItemEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openProductInfo(item.getGoods_id());
    }
}
