/*
 * Stores the product's models response and its list on GoodsNewJaneActivity, where the spec dialog
 * reads modelList and the detail screen receives productModelsResult; a failure leaves both fields
 * unchanged.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;

/**
 * 获取商品款式信息回调
 */
class GoodsNewModelsCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	GoodsNewModelsCallback(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object resModel) {
		activity.productModelsResult = (GoodsGetProductModelsResEntity) resModel;
		activity.modelList = activity.productModelsResult.getList();
	}

	@Override
	public void onFailure(String errorMsg) {
		//do nothing
	}
}
