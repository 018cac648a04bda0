/*
 * Handles the registration response issued through a LoginThirdPartyCallback. Success saves the
 * returned user on the owner's activity, shows the user's toString in a long toast and closes that
 * activity with result code 6. Failure toasts the message and leaves the activity open.
 */
package com.brivavo.buyinhand.activity;

import android.util.Log;
import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserLoginResEntity;
import com.brivavo.buyinhand.entity.UserLoginResRootEntity;

class RegisterResultCallback implements ResultCallback {
    final LoginThirdPartyCallback owner;

    RegisterResultCallback(LoginThirdPartyCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        // Both outcomes are logged under the tag devtag.
        Log.d("devtag", "register success");
        UserLoginResRootEntity entity = (UserLoginResRootEntity) t;
        UserLoginResEntity user = entity.getUser();
        owner.activity.saveUserInfo(user);
        Toast.makeText(owner.activity.getApplicationContext(), user.toString(), Toast.LENGTH_LONG).show();
        owner.activity.setResult(6);
        owner.activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Log.d("devtag", "register error");
        Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
