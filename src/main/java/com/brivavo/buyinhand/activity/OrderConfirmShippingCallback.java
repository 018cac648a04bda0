/*
 * Applies the reply to a shipping choice on the order confirm screen: it closes the loading
 * dialog, loads the payment methods into their list, resizes that list and writes the totals into
 * the text views.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.CartSelectShippingResEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class OrderConfirmShippingCallback implements ResultCallback {

    private final LoadingDialog loadingDialog;
    final OrderConfirmActivity activity;

    OrderConfirmShippingCallback(OrderConfirmActivity orderConfirmActivity, LoadingDialog loadingDialog) {
        this.activity = orderConfirmActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        // result must be a CartSelectShippingResEntity with non-null result and total parts, or
        // the chained getters below throw.
        CartSelectShippingResEntity resultEntity = (CartSelectShippingResEntity) result;
        activity.payWayAdapter.setPayments(resultEntity.getResult().getPayment_list());
        // Runs after setPayments so the fit is measured against the new payment rows.
        ViewUtil.fitListHeight(activity.payWayListView);
        activity.goodsAmountText.setText(resultEntity.getResult().getTotal().getFormated_goods_price());
        activity.sendPayText.setText(resultEntity.getResult().getTotal().getShipping_fee_formated());
        activity.goodsAmountText.setText(resultEntity.getResult().getTotal().getAmount_formated());
    }

    @Override
    public void onFailure(String message) {
        // On failure nothing on screen changes besides the toast.
        loadingDialog.dismiss();
        ToastUtil.show(activity.context, message);
    }
}
