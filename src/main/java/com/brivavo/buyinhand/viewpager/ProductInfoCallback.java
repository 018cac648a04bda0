/*
 * Receives the result of a product info request. Both outcomes dismiss the loading dialog first.
 * Success opens the goods activity with the goods entity under "intent_key1", and failure shows
 * the message as a toast.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ProductInfoCallback implements ResultCallback {

    final AutoScrollPoster poster;
    private final LoadingDialog loading;

    ProductInfoCallback(AutoScrollPoster poster, LoadingDialog loading) {
        this.poster = poster;
        this.loading = loading;
    }

    @Override
    public void onSuccess(Object obj) {
        // Dismissing first closes the dialog even if the cast or activity start below throws.
        loading.dismiss();
        // Assumes the payload is a GoodsGetProductInfoResEntity. Any other type throws
        // ClassCastException.
        final GoodsJaneEntity entity = ((GoodsGetProductInfoResEntity) obj).getGoods();
        Intent intent = new Intent(poster.getContext(), GoodsNewJaneActivity.class);
        intent.putExtra("intent_key1", entity);
        poster.getContext().startActivity(intent);
    }

    @Override
    public void onFailure(String msg) {
        loading.dismiss();
        ToastUtil.showToast(poster.getContext(), msg);
    }
}
