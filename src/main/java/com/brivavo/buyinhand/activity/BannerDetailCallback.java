/*
 * Receives the product-info reply for a tapped goods row on the banner list and opens its detail
 * screen. The loading dialog shown by BannerItemClickListener is reached through
 * listener.handler.fragment and dismissed on both outcomes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class BannerDetailCallback implements ResultCallback {
    final BannerItemClickListener listener;

    BannerDetailCallback(BannerItemClickListener listener) {
        this.listener = listener;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        listener.handler.fragment.loadingDialog.dismiss();
        // The cast is unchecked, so the request must have been built with
        // GoodsGetProductInfoResEntity as its response class, as BannerItemClickListener does.
        GoodsGetProductInfoResEntity getGoodsInfoResEntity = (GoodsGetProductInfoResEntity) result;
        GoodsJaneEntity goods = getGoodsInfoResEntity.getGoods();

        Intent intent = new Intent();
        intent.setClass(listener.handler.fragment.getActivity(), GoodsNewJaneActivity.class);
        // SINGLE_TOP reuses GoodsNewJaneActivity when it is already on top instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("intent_key1", goods);
        listener.handler.fragment.startActivity(intent);
    }

    @Override
    public void onFailure(String failureMessage) {
        listener.handler.fragment.loadingDialog.dismiss();
        ToastUtil.show(listener.handler.fragment.getActivity(), failureMessage);
    }
}
