/*
 * Applies the like and dislike counts and the user's own attitude to GoodsNewJaneActivity once the
 * attitude request returns. The response is kept in attitudeResponse, both counts are written to
 * their views, and updateAttitudeState receives the current attitude. The loading dialog closes on
 * either outcome, and a failure also shows its message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 获取商品态度回调
 */
class GoodsNewAttitudeCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	private final LoadingDialog dialog;

	GoodsNewAttitudeCallback(GoodsNewJaneActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object resModel) {
		activity.attitudeResponse = (GetProductAttitueResEntity) resModel;
		activity.likeCountView.setText(activity.attitudeResponse.getAttitudes().getList().getLike());
		activity.unlikeCountView.setText(activity.attitudeResponse.getAttitudes().getList().getHate());
		activity.updateAttitudeState(activity.attitudeResponse.getAttitudes().getAttitude());
		this.dialog.dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		ToastUtil.show(activity.context, errorMsg);
		this.dialog.dismiss();
	}
}
