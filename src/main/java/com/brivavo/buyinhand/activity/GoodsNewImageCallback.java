/*
 * Receives the detail-image response for a product. It either tells the user that no details exist
 * or opens GoodsNewDetailActivity, passing the images, the activity's goods and its product models
 * as extras. The loading dialog closes in every branch.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 获取商品详细图片信息回调
 */
class GoodsNewImageCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	private final LoadingDialog detailImageDialog;

	GoodsNewImageCallback(GoodsNewJaneActivity activity, LoadingDialog detailImageDialog) {
		this.activity = activity;
		this.detailImageDialog = detailImageDialog;
	}

	@Override
	public void onSuccess(Object resModel) {
		GoodsGetProductImageResEntity imageResEntity = (GoodsGetProductImageResEntity) resModel;
		// A null image field counts as no details and only shows a toast.
		if (imageResEntity.getImage() == null) {
			ToastUtil.show(activity.context, "当前商品还没有添加详情信息！");
		} else {
			Intent sendIntent = new Intent(activity.getApplicationContext(), GoodsNewDetailActivity.class);
			// FLAG_ACTIVITY_SINGLE_TOP reuses the detail screen if it is already on top instead of
			// stacking a second copy.
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			sendIntent.putExtra("intent_key1", imageResEntity);
			sendIntent.putExtra("intent_key2", 0);
			sendIntent.putExtra("intent_key3", activity.goods);
			sendIntent.putExtra("intent_key4", activity.productModelsResult);
			activity.startActivity(sendIntent);
		}
		detailImageDialog.dismiss();
	}

	@Override
	public void onFailure(String errorMsg) {
		detailImageDialog.dismiss();
		ToastUtil.show(activity.context, errorMsg);
	}
}
