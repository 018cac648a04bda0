/*
 * Shows the order totals recalculated for a bonus on the confirmation screen and stores the
 * returned bonus id on submitOrderReq. On failure it closes the loading dialog and shows the error
 * as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.OrderMoneyInfoResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class BonusPriceCallback implements ResultCallback {
    final OrderConfirmActivity activity;
    private final LoadingDialog dialog;

    BonusPriceCallback(OrderConfirmActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        // The dialog is closed before the result is read, so a result of the wrong type still
        // leaves no spinner on screen.
        dialog.dismiss();
        OrderMoneyInfoResEntity entity = (OrderMoneyInfoResEntity) result;
        // 换掉数据
        activity.goodsAmountText.setText(entity.getTotal().getFormated_goods_price());
        // The shipping fee, total amount and bonus figures arrive already formatted from getTotal
        // and are set as they are.
        activity.sendPayText
                .setText(entity.getTotal().getShipping_fee_formated());
        activity.goodsAmountText.setText(entity.getTotal().getAmount_formated());
        activity.bonusInfoText.setText(entity.getTotal().getBonus_formated());
        activity.submitOrderReq.setBonusID(entity.getTotal().getBonus_id());  /* 保存此订单更改后的bonus id 记录*/
    }

    @Override
    public void onError(String errorMsg) {
        dialog.dismiss();
        ToastUtil.show(activity.context, errorMsg);
    }
}
