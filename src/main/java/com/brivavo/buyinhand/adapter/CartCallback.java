/*
 * Handles the cart reload that GoodsCartAdapter.reloadCart requests after a quantity change or a
 * removal. On success it copies the cart totals into the adapter's count, badge and total price
 * views; on failure it shows the message as a toast.
 */
package com.brivavo.buyinhand.adapter;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartGetCartResCartEntity;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class CartCallback implements ResultCallback{
    final GoodsCartAdapter adapter;
    CartCallback(GoodsCartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast relies on reloadCart setting CartGetCartResEntity as the response class; any
        // other result type would throw ClassCastException.
        CartGetCartResEntity resEntity = (CartGetCartResEntity) result;
        CartGetCartResCartEntity cart = resEntity.getCart();
        adapter.countView.setText(String.valueOf(cart.getTotal().getReal_goods_count()));
        // The badge is hidden only when the count is 0.
        if(cart.getTotal().getReal_goods_count() == 0){
            adapter.badgeView.setVisibility(View.GONE);
        }else{
            adapter.badgeView.setVisibility(View.VISIBLE);
        }
        adapter.badgeView.setText(String.valueOf(cart.getTotal().getReal_goods_count()));
        adapter.totalPriceView.setText(String.valueOf(cart.getTotal().getGoods_amount()));
    }

    @Override
    public void onError(String message) {
        ToastUtil.showToast(adapter.context, message);
    }
}
