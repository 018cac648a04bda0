/*
 * Receives the result of a product-info request started from an order list. On success it
 * dismisses the loading dialog and opens GoodsNewJaneActivity with the goods entity under
 * "intent_key1". On error it dismisses the dialog and shows the error text as a toast.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ProductInfoCallback implements ResultCallback {
    private final LoadingDialog dialog;
    final OrderListAdapter adapter;

    ProductInfoCallback(OrderListAdapter adapter, LoadingDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object data) {
        // The dialog is dismissed first in both branches, so it closes whatever the outcome.
        dialog.dismiss();
        // The cast requires the request to have been made with GoodsGetProductInfoResEntity as its
        // result class.
        GoodsGetProductInfoResEntity ret = (GoodsGetProductInfoResEntity) data;
        GoodsJaneEntity goodsInfo = ret.getGoods();
        Intent intent = new Intent(adapter.context, GoodsNewJaneActivity.class);
        intent.putExtra("intent_key1", goodsInfo);
        adapter.context.startActivity(intent);
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        ToastUtil.showToast(adapter.context, error);
    }
}
