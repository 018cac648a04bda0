/*
 * Reloads product info and refreshes only the like and dislike counts and the attitude state,
 * leaving the other product views untouched. activity.goods is still replaced with the new object.
 * On failure it closes the dialog, toasts the error and finishes the activity.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 刷新商品信息回调
 */
class GoodsNewRefreshCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	private final LoadingDialog dialog;

	GoodsNewRefreshCallback(GoodsNewJaneActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object resModel) {
		GoodsGetProductInfoResEntity entity = (GoodsGetProductInfoResEntity) resModel;
		activity.goods = entity.getGoods();
		activity.likeCountView.setText(activity.goods.getLike_count());
		activity.unlikeCountView.setText(activity.goods.getHate_count());
		activity.updateAttitudeState(activity.goods.getAttitude());
		this.dialog.dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		this.dialog.dismiss();
		ToastUtil.show(activity.getApplicationContext(), errorMsg);
		activity.finish();
	}
}
