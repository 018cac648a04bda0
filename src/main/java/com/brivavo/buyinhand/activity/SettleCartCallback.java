/*
 * Handles a cart settle reply for one of two screens, chosen by constructor. From the shopping
 * cart it opens the order confirm screen with the settled cart and the selected goods text; from
 * the order confirm screen it stores the cart and either fills the page or closes it.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.widget.Toast;

import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;

class SettleCartCallback implements ResultCallback{

    private final LoadingDialog loadingDialog;
    final OrderConfirmActivity activity;

    private final StringBuilder selectedGoodsText;

    /**
     * Non-null only when built from the shopping cart; onSuccess and onFailure use it to pick the
     * mode, and activity is null in that mode.
     */
    final ShoppingCarActivity cartActivity;

    SettleCartCallback(OrderConfirmActivity orderConfirmActivity, LoadingDialog loadingDialog)
    {
        this.activity = orderConfirmActivity;
        this.loadingDialog = loadingDialog;
        this.cartActivity = null;
        this.selectedGoodsText = null;
    }

    SettleCartCallback(ShoppingCarActivity activity, StringBuilder selectedGoodsText) {
        this.cartActivity = activity;
        this.selectedGoodsText = selectedGoodsText;
        this.activity = null;
        // The dialog is read from the cart screen's field when this object is built, so that field
        // must already be set.
        this.loadingDialog = activity.loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        CartSettleCartResEntity resultEntity = (CartSettleCartResEntity) result;
        if (cartActivity != null) {
            CartEntity cart = resultEntity.getCart();

            Intent intent = new Intent(cartActivity.getApplicationContext(), OrderConfirmActivity.class);
            intent.putExtra("intent_key1", cart);
            intent.putExtra("intent_key2", selectedGoodsText.toString());
            cartActivity.startActivity(intent);

            Toast.makeText(cartActivity, "success", Toast.LENGTH_LONG).show();
            return;
        }
        activity.cart = resultEntity.getCart();
        // A null shipping list closes the confirm screen instead of calling initData.
        if(activity.cart.getShipping_list() != null){
            activity.initData();
        }else{
            activity.finish();
        }
    }

    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        if (cartActivity != null) {
            // Cart mode shows a fixed "error" text and drops the server message.
            Toast.makeText(cartActivity, "error", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
    }
}
