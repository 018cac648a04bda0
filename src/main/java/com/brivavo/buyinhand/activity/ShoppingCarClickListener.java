/*
 * Retries the cart load from the empty-state view, first switching the list back into view.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ShoppingCarClickListener implements View.OnClickListener {

    final ShoppingCarFragment fragment;

    ShoppingCarClickListener(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The list is made visible again before loading, so the reloaded rows can be seen.
        fragment.emptyView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);

        // 刷新购物车并刷新UI
        fragment.loadCart();
    }

}
