/*
 * Result of Rotate360ShowActivity's add-to-cart request. Success shows a bottom toast and
 * broadcasts the login-info refresh action. Failure shows the error message. addCartDialog is
 * dismissed either way.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class Rotate360AddToCartCallback implements ResultCallback {

    final Rotate360ShowActivity activity;

    Rotate360AddToCartCallback(Rotate360ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The dialog is dismissed on both outcomes.
        activity.addCartDialog.dismiss();
        SuccessToast.showAtBottom(activity.context, "添加商品到购物车成功！请到购物车进行结算");
        // Uses the same action string that UserInfoRefreshReceiver registers networkReceiver for.
        activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.show(activity.context, errorMsg);
        activity.addCartDialog.dismiss();
    }
}
