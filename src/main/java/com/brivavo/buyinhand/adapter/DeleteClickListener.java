/*
 * Sends a tap on a row's delete button to GoodsCartAdapter.removeItem with the entity and the list
 * position captured at bind time. RemoveCallback later removes the item at that position.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;

class DeleteClickListener implements View.OnClickListener{
    final GoodsCartAdapter adapter;
    private final ShoppingCarGoodsListItemEntity item;
    private final int position;
    DeleteClickListener(GoodsCartAdapter adapter, ShoppingCarGoodsListItemEntity item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeItem(item, position);
    }
}
