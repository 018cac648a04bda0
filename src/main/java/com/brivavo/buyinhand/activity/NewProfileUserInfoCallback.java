/*
 * Receives the user-info response for NewProfileFragment. It stores the returned user on the
 * fragment, starts the avatar load, then asks the fragment to redraw its profile views. An error
 * only shows a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class NewProfileUserInfoCallback implements ResultCallback {
    final NewProfileFragment fragment;

    NewProfileUserInfoCallback(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        UserGetInfoResEntity entity = (UserGetInfoResEntity) result;
        fragment.userInfo = entity.getUser();
        // The avatar URL is the API host, then "/", then avatar_url, so an avatar_url of "a/b.png"
        // ends in "/a/b.png".
        fragment.loadingDialog.display(fragment.avatarImage, ApiClientFactory.getHost() + "/"
                + fragment.userInfo.getAvatar_url());
        fragment.refreshProfileView();
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(fragment.getActivity(), errorMsg);
    }
}
