package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class UserInfoCallback2 implements ResultCallback {
    final NewProfileFragment fragment;

    UserInfoCallback2(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.swipeRefresh.setRefreshing(false);
        UserGetInfoResEntity entity = (UserGetInfoResEntity) result;
        fragment.userInfo = entity.getUser();
        fragment.imageLoader.loadImage(fragment.userImage, "http://api.shop.example/"
                + fragment.userInfo.getAvatar_url());
        fragment.bindUserInfo();
    }

    @Override
    public void onError(String errorMsg) {
        fragment.swipeRefresh.setRefreshing(false);
        ToastUtil.show(fragment.getActivity(), errorMsg);
    }
}
