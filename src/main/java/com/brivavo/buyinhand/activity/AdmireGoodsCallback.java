/*
 * Completes a product-info request started from AdmireActivity, dismissing the loading dialog on
 * both outcomes. Success opens GoodsNewJaneActivity with the returned goods under intent_key1, and
 * failure only shows the message as a toast.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class AdmireGoodsCallback implements ResultCallback {
    final AdmireActivity owner;
    private final LoadingDialog loadingDialog;

    AdmireGoodsCallback(AdmireActivity owner, LoadingDialog loadingDialog) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object t) {
        loadingDialog.dismiss();
        GoodsGetProductInfoResEntity entity = (GoodsGetProductInfoResEntity) t;
        GoodsJaneEntity Nentity = entity.getGoods();

        Intent detailIntent = new Intent(owner, GoodsNewJaneActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, a detail screen already at the top of the stack receives
        // this intent instead of a second copy being stacked on it.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        detailIntent.putExtra("intent_key1", Nentity);

        owner.startActivity(detailIntent);
    }

    @Override
    public void onFailure(final String message) {
        loadingDialog.dismiss();
        ToastUtil.show(owner, message);
    }
}
