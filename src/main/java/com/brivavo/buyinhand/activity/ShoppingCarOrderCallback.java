/*
 * Handles the settle-cart response: it closes the loading dialog, then opens OrderConfirmActivity
 * with the settled cart and the selected-goods text, or toasts the error.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ShoppingCarOrderCallback implements ResultCallback {

    /**
     * The builder is only read on success, so its text at that moment is what gets sent.
     */
    private final StringBuilder selectedGoodsText;

    final ShoppingCarFragment fragment;

    private final LoadingDialog loadingDialog;

    ShoppingCarOrderCallback(ShoppingCarFragment fragment, StringBuilder selectedGoodsText, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.selectedGoodsText = selectedGoodsText;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();

        CartEntity cart = ((CartSettleCartResEntity) result).getCart();

        Intent intent = new Intent(fragment.getActivity(), OrderConfirmActivity.class);
        // The cart goes in as an extra, so CartEntity must be serializable or parcelable for
        // putExtra to accept it.
        intent.putExtra("intent_key1", cart);
        intent.putExtra("intent_key2", selectedGoodsText.toString());
        fragment.startActivity(intent);
    }

    @Override
    public void onFailure(String result) {
        loadingDialog.dismiss();
        ToastUtil.show(fragment.getActivity(), result);
    }

}
