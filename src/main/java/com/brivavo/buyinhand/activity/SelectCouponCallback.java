/*
 * Reply handler for a coupon request on the preferential screen: the loading dialog closes on both
 * outcomes, success reloads the bonus list through loadMoreBonuses, and failure shows the message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class SelectCouponCallback implements ResultCallback {

    private final LoadingDialog loadingDialog;
    final PreferentialActivity activity;

    SelectCouponCallback(PreferentialActivity preferentialActivity, LoadingDialog loadingDialog) {
        this.activity = preferentialActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        // 刷新当前券列表
        activity.page = 1;
        // Page is reset to 1 just before this call, so the changed list shows again from the top.
        activity.loadMoreBonuses();

    }

    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        ToastUtil.show(activity.context, message);

    }
}
