/*
 * Takes the user-info response for NewLeftMenuFragmentAdaptedSb and passes its user to
 * menuList.setUser; a failure message is shown as a long toast in the owner's activity.
 */
package com.brivavo.buyinhand.activity;

import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;

class AdaptedUserInfoCallback implements ResultCallback {

    final NewLeftMenuFragmentAdaptedSb owner;

    AdaptedUserInfoCallback(NewLeftMenuFragmentAdaptedSb owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        UserGetInfoResEntity entity = (UserGetInfoResEntity) t;
        owner.menuList.setUser(entity.getUser());
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
