/*
 * Stores the product models returned for the 360-rotation show screen; a failure only shows the
 * error text.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.util.ViewUtil;

class ProductModelsCallback implements ResultCallback {

    final Rotate360ShowActivity activity;

    ProductModelsCallback(Rotate360ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        GoodsGetProductModelsResEntity res = (GoodsGetProductModelsResEntity) response;
        // The list replaces any earlier value; after a failure the previous goodsModels stays as
        // it was.
        activity.goodsModels = res.getList();
    }

    @Override
    public void onFailure(String errorMsg) {
        ViewUtil.showToast(activity.context, errorMsg);
    }
}
