/*
 * Reports an avatar upload for ProfileFragment as a toast: the success text at the bottom, or the
 * failure message. It does not reload the avatar image or the user data.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class ProfileAvatarUploadCallback implements ResultCallback {

    final ProfileFragment fragment;

    ProfileAvatarUploadCallback(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onSuccess(Object result) {
        SuccessToast.showAtBottom(fragment.getActivity(), "头像更新成功！");
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.show(fragment.getActivity(), message);
    }
}
