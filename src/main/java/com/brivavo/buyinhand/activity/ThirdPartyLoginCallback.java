/*
 * Receives the result of the registration that ThirdPartyLoginTask sends after a third-party login
 * fails. Success saves the user on the task's NewLoginActivity, shows a toast, broadcasts the
 * user-login-info refresh action and finishes with result 6. Failure only shows the message at the
 * bottom.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;
import com.brivavo.buyinhand.widget.SuccessToast;

class ThirdPartyLoginCallback implements ResultCallback {
    final ThirdPartyLoginTask owner;

    ThirdPartyLoginCallback(ThirdPartyLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        UserLoginResRootEntity loginEntity = (UserLoginResRootEntity) t;
        UserLoginResEntity loginStatusEntity = loginEntity.getUser();

        // owner is the task, and owner.owner is the login activity the task was built for.
        owner.owner.saveUser(loginStatusEntity);
        SuccessToast.showAtBottom(owner.owner.context, "第三方登陆成功");
        Intent loginMessageEvent = new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        owner.owner.sendBroadcast(loginMessageEvent);
        owner.owner.setResult(6);
        owner.owner.finish();
    }

    @Override
    public void onFailure(final String message) {
        SuccessToast.showAtBottom(owner.owner.context, message);
    }

}
