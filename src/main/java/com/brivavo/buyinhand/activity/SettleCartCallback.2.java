package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;

class SettleCartCallback implements ResultCallback {

    private final StringBuilder selectedGoodsText;

    final ShoppingCarActivity activity;

    SettleCartCallback(ShoppingCarActivity activity, StringBuilder selectedGoodsText) {
        this.activity = activity;
        this.selectedGoodsText = selectedGoodsText;
    }

    @Override
    public void onSuccess(Object idt) {
        activity.loadingDialog.dismiss();

        CartEntity cart = ((CartSettleCartResEntity) idt).getCart();

        Intent intent = new Intent(activity.getApplicationContext(), OrderConfirmActivity.class);
        intent.putExtra("intent_key1", cart);
        intent.putExtra("intent_key2", selectedGoodsText.toString());
        activity.startActivity(intent);

        Toast.makeText(activity, "success", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String result) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "error", Toast.LENGTH_LONG).show();
    }

}
