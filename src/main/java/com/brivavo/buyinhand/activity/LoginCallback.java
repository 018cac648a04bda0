/*
 * Completes a NewLoginActivity login request, and both paths first dismiss the loading dialog if
 * it is showing. On success it saves the returned user, broadcasts the user-login-info refresh
 * action and closes the activity with result code 6. On failure it shows the message and leaves
 * the screen open.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class LoginCallback implements ResultCallback {
    final NewLoginActivity owner;

    LoginCallback(NewLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        // The null and isShowing checks let this run when no dialog was created or it was already
        // closed.
        if (((NewLoginActivity) owner).loadingDialog != null
                && ((NewLoginActivity) owner).loadingDialog.isShowing()) {
            ((NewLoginActivity) owner).loadingDialog.dismiss();
        }
        UserLoginResRootEntity entity = (UserLoginResRootEntity) t;
        UserLoginResEntity loginEntity = entity.getUser();

        // 保存用户信息
        owner.saveUser(loginEntity);

        Intent refreshIntent = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // Receivers registered for this action, such as AdaptedLeftMenuRefreshReceiver, reload
        // their data after the login.
        owner.sendBroadcast(refreshIntent);

        owner.setResult(6);
        owner.finish();
    }

    @Override
    public void onFailure(final String message) {
        if (((NewLoginActivity) owner).loadingDialog != null
                && ((NewLoginActivity) owner).loadingDialog.isShowing()) {
            ((NewLoginActivity) owner).loadingDialog.dismiss();
        }
        ToastUtil.show(owner.context, message);
    }

}
