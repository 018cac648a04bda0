/*
 * Success is ignored, while failure shows the message through ToastUtil on activity.context.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Answer to the register page's ad request. The page's layout has no ad slot, so an answer
 * changes nothing on screen; a failure is shown as a toast.
 */
class RegisterInfoCallback implements ResultCallback {
    final NewRegisterActivity activity;

    RegisterInfoCallback(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(activity.context, message);
    }
}
