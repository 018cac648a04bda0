/*
 * Handles the reply to submitting an order: it broadcasts that the shopping cart and order count
 * should refresh, closes the loading dialog, and then picks a payment path from the returned
 * order.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.entity.CartSubmitOrderResContentEntity;
import com.brivavo.buyinhand.entity.CartSubmitOrderResEntity;
import com.brivavo.buyinhand.entity.PayEntity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.util.WeChatPayer;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class OrderSubmitCallback implements ResultCallback{

    final OrderConfirmActivity activity;

    OrderSubmitCallback(OrderConfirmActivity orderConfirmActivity) {
        this.activity = orderConfirmActivity;
    }

    @Override
    public void onSuccess(Object result) {
        SuccessToast.showAtBottom(activity.context, "订单提交成功！");
        // Both broadcasts go out before the payment branch, so listeners refresh even when payment
        // is not finished here.
        Intent it = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT");
        activity.sendBroadcast(it);
        Intent it2 = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM");
        activity.sendBroadcast(it2);
        activity.loadingDialog.dismiss();
        final CartSubmitOrderResEntity submitResult = (CartSubmitOrderResEntity) result;
        final CartSubmitOrderResContentEntity info = submitResult.getCart();
        // Only the exact string "0" skips payment; an amount such as "0.00" goes on to the pay
        // code checks.
        if(info.getOrder().getOrder_amount().equals("0"))
        {
            activity.finish();
        }else
        {
            PayEntity payEntity = new PayEntity();
            payEntity.setOut_trade_no(info.getOrder().getOrder_sn());
            payEntity.setPayCode(info.getOrder().getPay_code());
            payEntity.setAmount(info.getOrder().getOrder_amount());
            if(info.getOrder().getPay_code().equals("alipay"))
            {
                // Alipay leaves the screen open, unlike the cod, wxpay and pay id 4 paths; an
                // order matching none of the checks also leaves it open.
                activity.gotoAlipay(payEntity);
            }
            else if(info.getOrder().getPay_code().equals("cod"))
            {
                activity.finish();
            }else if(info.getOrder().getPay_code().equals("wxpay"))
            {
                WeChatPayer weChatPayer = new WeChatPayer(activity.context, payEntity);
                weChatPayer.fetchAccessToken();
                activity.finish();
            }else if(info.getOrder().getPay_id().equals("4")){
                activity.gotoUnionpay(payEntity);
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        activity.loadingDialog.dismiss();
        ToastUtil.show(activity.context, message);
    }
}
