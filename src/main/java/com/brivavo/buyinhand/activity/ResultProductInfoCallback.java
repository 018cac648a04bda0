/*
 * Finishes the product-info request started by a tapped search result. Both outcomes dismiss that
 * tap's dialog first. Success opens the goods detail screen with the goods object, and failure
 * shows the error text.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ResultProductInfoCallback implements ResultCallback {

    /**
     * The activity is reached only through this listener.
     */
    final ResultItemClickListener listener;

    private final LoadingDialog dialog;

    ResultProductInfoCallback(ResultItemClickListener listener, LoadingDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        // Dismissing before the cast closes the dialog even if reading the response throws.
        dialog.dismiss();
        GoodsGetProductInfoResEntity responseEntity = (GoodsGetProductInfoResEntity) response;

        GoodsJaneEntity goods = responseEntity.getGoods();
        // 进入商品详情
        Intent intentGoods = new Intent(listener.activity.getApplicationContext(), GoodsNewJaneActivity.class);
        // The goods object is passed under "intent_key1", the key the detail screen reads.
        intentGoods.putExtra("intent_key1", goods);
        listener.activity.startActivity(intentGoods);
    }

    @Override
    public void onFailure(String errorMsg) {
        dialog.dismiss();
        // Uses the application context, so the toast does not depend on the activity's window.
        ToastUtil.show(listener.activity.getApplicationContext(), errorMsg);
    }
}
