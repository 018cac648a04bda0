/*
 * Ends the registration screen after the register request. Success stores the returned login, sets
 * result code 20, broadcasts the login-info refresh action and closes the activity. An error keeps
 * the screen open with a toast. Both paths first dismiss the progress dialog when it is showing.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class NewRegisterResultCallback implements ResultCallback {
    final NewRegisterActivity activity;

    NewRegisterResultCallback(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.progress != null && activity.progress.isShowing()) {
            activity.progress.dismiss();
        }
        UserLoginResRootEntity root = (UserLoginResRootEntity) result;
        UserLoginResEntity entity = root.getUser();
        NewRegisterActivity.storeUserLogin(activity, entity);
        // The result code is set before finish so the calling screen receives it.
        activity.setResult(20);
        // Receivers registered for this action, such as NewLeftMenuRefreshReceiver, reload their
        // data after the new login.
        activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
        activity.finish();
    }

    @Override
    public void onError(String errorMsg) {
        if (activity.progress != null && activity.progress.isShowing()) {
            activity.progress.dismiss();
        }
        ToastUtil.show(activity.context, errorMsg);
    }
}
