/*
 * Ends a cart pull refresh: it shows the cart on success, or toasts and shows the empty view on
 * failure.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class ShoppingCarRefreshCallback implements ResultCallback {

    final ShoppingCarFragment fragment;

    ShoppingCarRefreshCallback(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.refreshLayout.refreshComplete();
        fragment.showCart((CartGetCartResEntity) result);
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(fragment.getActivity(), result);
        fragment.refreshLayout.refreshComplete();
        // The empty view replaces both the goods area and the refresh layout.
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.goodsParentView.setVisibility(View.GONE);
        fragment.refreshLayout.setVisibility(View.GONE);
    }

}
