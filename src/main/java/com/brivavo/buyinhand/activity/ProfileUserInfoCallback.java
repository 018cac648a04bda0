/*
 * Fills ProfileFragment from the user-info response. It stops the swipe-refresh spinner, stores
 * the user and loads the avatar. It then writes rank, points, name and order counts into the
 * fragment's text views and enables the order buttons. A failure stops the spinner and shows the
 * message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class ProfileUserInfoCallback implements ResultCallback {

    final ProfileFragment fragment;

    ProfileUserInfoCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // Done on both outcomes, so the pull-to-refresh indicator ends however the request ends.
        if (fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        UserGetInfoResEntity r = (UserGetInfoResEntity) result;
        fragment.userInfo = r.getUser();

        // The avatar comes from getStoreHost, not the getHost that NewProfileUserInfoCallback
        // uses.
        fragment.imageLoader.display(
                fragment.avatarImage, ApiClientFactory.getStoreHost() + "/" + fragment.userInfo.getAvatar_url());
        fragment.mRankText.setText(fragment.userInfo.getRank_name());
        fragment.miaozuanPointsText.setText(fragment.userInfo.getPay_points() + "妙钻");
        // Example: a nickname of "" shows user_name instead, while a nickname of a single space
        // counts as set and is shown as is.
        if(fragment.userInfo.getNickname() == null || fragment.userInfo.getNickname().equals(""))
        {
            fragment.nicknameText.setText(fragment.userInfo.getUser_name());
        }else
        {
            fragment.nicknameText.setText(fragment.userInfo.getNickname());
        }
        fragment.toBePayNumText.setText(fragment.userInfo.getWait_pay_orders());
        fragment.toBeReceivedNumText.setText(fragment.userInfo.getWait_receipt_orders());
        fragment.totalOrderText.setText(fragment.userInfo.getTotal_orders());
        // The order buttons are enabled only after user data arrives. A failure leaves them as
        // they were.
        fragment.enableOrderButtons();
    }

    @Override
    public void onFailure(String message) {
        if (fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
        ToastUtil.show(fragment.getActivity(), message);

    }
}
