/*
 * Keeps the adapter's selectedItems in step with a row's checkbox. After the click has toggled the
 * box, a checked state adds the row's entity and an unchecked state removes it.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;

class CheckClickListener implements View.OnClickListener{
    final GoodsCartAdapter adapter;
    private final ShoppingCarGoodsListItemEntity item;
    CheckClickListener(GoodsCartAdapter adapter, ShoppingCarGoodsListItemEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        if(checkBox.isChecked()){
            adapter.selectedItems.add(item);
        }else{
            adapter.selectedItems.remove(item);
        }
    }
}
