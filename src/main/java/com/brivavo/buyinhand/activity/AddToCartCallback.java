/*
 * Handles the reply to an add-to-cart request made from the goods detail screen. The loading
 * dialog passed in at construction is dismissed on both outcomes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class AddToCartCallback implements ResultCallback {
    final GoodsNewDetailActivity activity; // cache outer class
    private final LoadingDialog dialog;

    AddToCartCallback(GoodsNewDetailActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        // cache outer class
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        dialog.dismiss();
        SuccessToast.showAtBottom(activity.context, "添加商品成功，请到购物车页面结算！");
        // refresh
        Intent intentFilter = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // Sent after the success toast, so any receiver registered for this action can reload the
        // user's login info.
        activity.sendBroadcast(intentFilter);
    }

    @Override
    public void onFailure(String failureMessage) {
        dialog.dismiss();
        ToastUtil.show(activity.context, failureMessage);
    }
}
