/*
 * Updates the confirmation screen with the totals recalculated after integral is applied. It also
 * stores the returned integral value on submitOrderReq, so the request matches what is displayed.
 * On failure it closes the dialog and shows the error as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.OrderMoneyInfoResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class IntegralPriceCallback implements ResultCallback {
    final OrderConfirmActivity activity;
    private final LoadingDialog dialog;

    IntegralPriceCallback(OrderConfirmActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        // Closing the dialog before the cast keeps it from staying open if the result has the
        // wrong type.
        dialog.dismiss();
        OrderMoneyInfoResEntity entity = (OrderMoneyInfoResEntity) result;
        // 换掉数据
        activity.goodsAmountText.setText(entity.getTotal().getFormated_goods_price());
        activity.sendPayText
                .setText(entity.getTotal().getShipping_fee_formated());
        activity.goodsAmountText.setText(entity.getTotal().getAmount_formated());
        // Here the discount line gets the integral figure, whereas the bonus callbacks fill
        // bonusInfoText instead.
        activity.discountText.setText(entity.getTotal().getIntegral_formated());
        activity.submitOrderReq.setIntegral(entity.getTotal().getIntegral());
    }

    @Override
    public void onError(String errorMsg) {
        dialog.dismiss();
        ToastUtil.show(activity.context, errorMsg);
    }
}
