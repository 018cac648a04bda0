/*
 * Receives the server reply to one goods' attitude change. On success it copies the like and hate
 * counts and the current attitude onto the same GoodsEntity the request was made for, refreshes
 * the fragment's list adapter, and shows the reply's tips message if there is one. On failure it
 * shows the failure message.
 */
package com.brivavo.buyinhand.activity;

import android.text.TextUtils;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * The reply to a like or unlike: the counts and the attitude it carries go to the goods row.
 */
class AttitudeCallback implements ResultCallback {
	final GoodsListFragment fragment;
	private final GoodsEntity goods;

	AttitudeCallback(GoodsListFragment fragment, GoodsEntity goods) {
		this.fragment = fragment;
		this.goods = goods;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast expects the reply to be a GetProductAttitueResEntity. Any other type throws
		// ClassCastException.
		GetProductAttitueResEntity res = (GetProductAttitueResEntity) result;
		goods.setLike_count(res.getAttitudes().getList().getLike());
		goods.setHate_count(res.getAttitudes().getList().getHate());
		goods.setAttitude(res.getAttitudes().getAttitude());
		fragment.listAdapter.notifyDataSetChanged();
		if (!TextUtils.isEmpty(res.getTipsMsg())) {
			SuccessToast.showTips(fragment.getActivity(), res.getTipsMsg());
		}
	}

	@Override
	public void onFailure(String failureMessage) {
		ToastUtil.show(fragment.getActivity(), failureMessage);
	}
}
