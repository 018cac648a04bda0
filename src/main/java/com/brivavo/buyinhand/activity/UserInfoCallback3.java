package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class UserInfoCallback3 implements ResultCallback {

    final ProfileFragment fragment;

    UserInfoCallback3(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        UserGetInfoResEntity r = (UserGetInfoResEntity) result;
        fragment.user = r.getUser();

        fragment.imageLoader.display(
                fragment.avatarImage, "http://api.store.example/" + fragment.user.getAvatar_url());
        fragment.rankText.setText(fragment.user.getRank_name());
        fragment.pointsText.setText(fragment.user.getPay_points() + "妙钻");
        if(fragment.user.getNickname() == null || fragment.user.getNickname().equals(""))
        {
            fragment.nicknameText.setText(fragment.user.getUser_name());
        }else
        {
            fragment.nicknameText.setText(fragment.user.getNickname());
        }
        fragment.waitPayText.setText(fragment.user.getWait_pay_orders());
        fragment.waitReceiptText.setText(fragment.user.getWait_receipt_orders());
        fragment.totalOrdersText.setText(fragment.user.getTotal_orders());
        fragment.updateViews();
    }

    @Override
    public void onFailure(String message) {
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
        ToastUtil.show(fragment.getActivity(), message);

    }
}
