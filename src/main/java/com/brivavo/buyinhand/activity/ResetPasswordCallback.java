/*
 * Handles the password reset reply. Success finishes the screen, dismisses the loading dialog and
 * shows a bottom toast. Failure dismisses the dialog and toasts the server message, leaving the
 * screen open.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class ResetPasswordCallback implements ResultCallback {
    final GetBackPasswordActivity activity; // cache outer class

    ResetPasswordCallback(GetBackPasswordActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onSuccess(Object result) {
        activity.finish();

        activity.loadingDialog.dismiss();
        SuccessToast.showAtBottom(activity.context, "重置密码成功！");
    }

    @Override
    public void onFailure(String failureMessage) {
        activity.loadingDialog.dismiss();
        ToastUtil.show(activity.context, failureMessage);
    }
}
