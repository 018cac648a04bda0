/*
 * Opens the goods detail screen once GoodsItemClickListener's product-info request succeeds. The
 * progress dialog that listener stored on GoodsListActivity is dismissed on both outcomes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsDetailCallback implements ResultCallback {
    final GoodsItemClickListener listener;

    GoodsDetailCallback(GoodsItemClickListener listener) {
        this.listener = listener; // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        listener.activity.progressDialog.dismiss();
        // The cast is unchecked; the request's response class is set to
        // GoodsGetProductInfoResEntity in GoodsItemClickListener.
        GoodsGetProductInfoResEntity getGoodsInfoResEntity = (GoodsGetProductInfoResEntity) result;
        GoodsJaneEntity goodsEntity = getGoodsInfoResEntity.getGoods();

        Intent intent = new Intent();
        intent.setClass(listener.activity.context, GoodsNewJaneActivity.class);
        // SINGLE_TOP avoids a duplicate detail screen when one is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key1", goodsEntity);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onFailure(String failureMessage) {
        listener.activity.progressDialog.dismiss();
        ToastUtil.show(listener.activity.context, failureMessage);
    }
}
