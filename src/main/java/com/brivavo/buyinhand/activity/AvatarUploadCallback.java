/*
 * Reports the outcome of an avatar upload on the profile screen: a bottom success toast on
 * success, or the error text as a toast on failure.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

class AvatarUploadCallback implements ResultCallback {
    final NewProfileFragment fragment;

    AvatarUploadCallback(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result object is not read; only the fixed message is shown.
        SuccessToast.showAtBottom(fragment.getActivity(), "头像更新成功！");
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(fragment.getActivity(), errorMsg);
    }
}
