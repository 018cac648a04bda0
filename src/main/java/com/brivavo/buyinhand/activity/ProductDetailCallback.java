/*
 * Receives a product's details for the 360-rotation show screen. Both outcomes dismiss the
 * product-info dialog first. Success opens the goods detail screen with the goods object, and
 * failure shows the error text.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class ProductDetailCallback implements ResultCallback {

    final Rotate360ShowActivity activity;

    ProductDetailCallback(Rotate360ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The dialog is dismissed before the response is cast, so it closes even if reading the
        // response throws.
        activity.productInfoDialog.dismiss();

        GoodsJaneEntity goods = ((GoodsGetProductInfoResEntity) response).getGoods();
        // 进入商品详情
        Intent intentGoods = new Intent(activity.context, GoodsNewJaneActivity.class);
        // The detail screen reads the goods back under "intent_key1".
        intentGoods.putExtra("intent_key1", goods);
        activity.startActivity(intentGoods);
    }

    @Override
    public void onFailure(String errorMsg) {
        activity.productInfoDialog.dismiss();
        ToastUtil.show(activity.context, errorMsg);
    }
}
