/*
 * Handles a next-page reply on the goods list screen. The load-more controller is stopped on both
 * outcomes: before handleProductList runs on success, and after the toast on failure.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsListMoreCallback implements ResultCallback {
    final GoodsListActivity activity; // cache outer class

    GoodsListMoreCallback(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadMoreController.stopLoading();
        activity.handleProductList((GoodsGetProductListResEntity) result);
    }

    @Override
    public void onFailure(String failureMessage) {
        ToastUtil.show(activity.context, failureMessage);
        activity.loadMoreController.stopLoading();
    }
}
