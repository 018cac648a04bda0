/*
 * Completes a password-change request for ModifyPasswordActivity. Success finishes the activity,
 * dismisses its loading dialog and shows a success toast at the bottom. Failure dismisses the
 * dialog and toasts the server message, leaving the screen open for another attempt.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class ModifyPasswordCallback implements ResultCallback {
    final ModifyPasswordActivity refActivity;

    ModifyPasswordCallback(ModifyPasswordActivity activity) {
        refActivity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        refActivity.finish();
        refActivity.loadingDialog.dismiss();
        SuccessToast.showAtBottom(refActivity.context, "修改密码成功！");
    }

    @Override
    public void onFailure(String message) {
        refActivity.loadingDialog.dismiss();
        ToastUtil.show(refActivity.context, message);
    }
}
