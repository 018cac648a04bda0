/*
 * Handles one page of the cart list: it ends the list's refresh and footer states, clears the
 * adapter on a first-page load, then appends the returned goods and moves the page counter
 * forward.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;

import java.util.List;

class CartGetCallback implements ResultCallback {

    final ShoppingCarActivity activity;

    CartGetCallback(ShoppingCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.listView.onRefreshComplete();
        activity.listView.hideFooter();
        List<ShoppingCarGoodsListItemEntity> goodsList = ((CartGetCartResEntity) result).getCart().getGoods_list();

        // Page 1 means a fresh load, so old rows are dropped before the new page is appended.
        if(activity.page == 1) {
            activity.cartAdapter.clear();
            activity.cartAdapter.refresh();
        }

        if(goodsList != null) {
            // CartRefreshListener compares itemCount with pageSize to decide whether another page
            // exists, and the page only advances when a list came back.
            activity.itemCount = goodsList.size();
            activity.page++;
            activity.cartAdapter.addGoods(goodsList);
        }
    }

    @Override
    public void onFailure(String result) {
        // A failure leaves page and itemCount unchanged, so the next request asks for the same
        // page again.
        activity.listView.hideFooter();
        activity.listView.onLoadComplete();
    }

}
