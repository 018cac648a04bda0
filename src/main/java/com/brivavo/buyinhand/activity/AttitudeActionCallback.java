/*
 * Handles the attitude tap on a goods row. It reads the stored login, and when a user is found it
 * flips the goods' attitude and hands the new value and the user id to
 * GoodsListFragment.submitAttitude. It returns false only when nothing was sent.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.widget.ErrorToast;

/**
 * Sends the like ("1") or, for a liked goods, the unlike ("0"). Without login it opens the login
 * page and sends nothing.
 */
class AttitudeActionCallback implements GoodsListViewAdapter.GoodsActionCallback {
	final GoodsListFragment fragment;

	AttitudeActionCallback(GoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onAction(GoodsEntity goods, View row) {
		UserLoginInfoModel user = DbQueries.queryUser();
		if (user == null) {
			ErrorToast.showAtBottom(fragment.getActivity(), "登陆后才能表达喜好");
			fragment.startActivity(new Intent(fragment.getActivity(), NewLoginActivity.class));
			return false;
		}
		// Only an attitude of exactly "1" becomes an unlike. Null, "0" or any other value becomes
		// a like.
		fragment.submitAttitude(goods, "1".equals(goods.getAttitude()) ? "0" : "1", user.userId);
		return true;
	}
}
