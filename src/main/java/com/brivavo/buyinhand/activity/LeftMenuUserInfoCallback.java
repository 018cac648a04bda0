/*
 * Stores the fetched user on LeftMenuFragment and redraws its user section; a failure shows the
 * error as a long toast.
 */
package com.brivavo.buyinhand.activity;

import android.widget.Toast;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;

/**
 * Get UserInfo Callback
 */
class LeftMenuUserInfoCallback implements ResultCallback {

	final LeftMenuFragment fragment;

	LeftMenuUserInfoCallback(LeftMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object resModel) {
		UserGetInfoResEntity entity = (UserGetInfoResEntity) resModel;
		//绑定数据
		fragment.userInfo = entity.getUser();
		fragment.refreshUserInfo();
	}

	@Override
	public void onFailure(String errorMsg) {
		Toast.makeText(fragment.getActivity(), errorMsg, Toast.LENGTH_LONG).show();
	}
}
