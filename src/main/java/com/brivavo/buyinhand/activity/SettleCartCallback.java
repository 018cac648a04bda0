package com.brivavo.buyinhand.activity;

import android.widget.Toast;

import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;

class SettleCartCallback implements ResultCallback{

    private final LoadingDialog loadingDialog;
    final OrderConfirmActivity activity;

    SettleCartCallback(OrderConfirmActivity orderConfirmActivity, LoadingDialog loadingDialog)
    {
        this.activity = orderConfirmActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        CartSettleCartResEntity resultEntity = (CartSettleCartResEntity) result;
        activity.cart = resultEntity.getCart();
        if(activity.cart.getShipping_list() != null){
            activity.fillData();
        }else{
            activity.finish();
        }
    }

    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
    }
}
