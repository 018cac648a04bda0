/*
 * Callback of the cart adapter's product-info request. It dismisses the loading dialog, then
 * either opens GoodsNewJaneActivity with the returned GoodsJaneEntity or shows the error message.
 * The activity start and the toast both go through the adapter's context.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Dismisses the dialog opened by openProductInfo on both success and error.
 */
class CartProductInfoCallback implements ResultCallback{
    final GoodsCartAdapter adapter;
    private final LoadingDialog loadingDialog;
    CartProductInfoCallback(GoodsCartAdapter adapter, LoadingDialog loadingDialog) {
        this.adapter = adapter;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        // The result must be a GoodsGetProductInfoResEntity. Any other type throws
        // ClassCastException here, after the dialog is already gone.
        GoodsGetProductInfoResEntity resEntity = (GoodsGetProductInfoResEntity) result;
        GoodsJaneEntity entity = resEntity.getGoods();
        Intent intent = new Intent(adapter.context, GoodsNewJaneActivity.class);
        // The product is passed under the extra key "intent_key1".
        intent.putExtra("intent_key1", entity);
        // adapter.context is used to start the activity.
        adapter.context.startActivity(intent);
    }

    @Override
    public void onError(String message) {
        loadingDialog.dismiss();
        ToastUtil.showToast(adapter.context, message);
    }
}
