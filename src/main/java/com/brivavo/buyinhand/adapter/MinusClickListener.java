/*
 * Forwards a tap on a cart row's minus button to GoodsCartAdapter.changeQuantity with the "minus"
 * action. getView clears this listener for out-of-stock rows, so such rows never send it.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;

class MinusClickListener implements View.OnClickListener{
    final GoodsCartAdapter adapter;
    private final ShoppingCarGoodsListItemEntity item;

    private final GoodsCartAdapter.CartItemViewHolder holder;

    MinusClickListener(GoodsCartAdapter adapter, ShoppingCarGoodsListItemEntity item, GoodsCartAdapter.CartItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.changeQuantity(item,"minus", holder);
    }
}
