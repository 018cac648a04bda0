/*
 * Handles the server reply to adding a bonus code on the order preferential screen: both outcomes
 * close the loading dialog first, success reloads the bonus list and shows a bottom toast, and
 * failure shows the server message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class AddBonusCallback implements ResultCallback {

    private final LoadingDialog loadingDialog;
    final OrderUsePreferentialActivity activity;

    AddBonusCallback(OrderUsePreferentialActivity orderUsePreferentialActivity, LoadingDialog loadingDialog) {
        this.activity = orderUsePreferentialActivity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(Object result) {
        loadingDialog.dismiss();
        // 刷新当前券列表
        activity.page = 1;
        // Page is set back to 1 just before this call, so the reload starts from the first page.
        activity.refreshBonuses();
        SuccessToast.showAtBottom(activity.context, "添加成功");
    }

    @Override
    public void onFailure(String message) {
        loadingDialog.dismiss();
        ToastUtil.show(activity.context, message);
    }
}
