/*
 * Turns a product-info lookup into navigation. On success it takes the goods entity from the
 * result and opens GoodsNewJaneActivity from the held WXEntryActivity. On failure it toasts the
 * error text.
 */
package com.brivavo.buyinhand.wxapi;

import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsInfoCallback implements ResultCallback {

	final WXEntryActivity activity;

	GoodsInfoCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast throws ClassCastException if any other result type is passed in.
		GoodsJaneEntity entity = ((GoodsGetProductInfoResEntity) result).getGoods();
		Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
		intent.putExtra("intent_key1", entity);
		// The second extra always carries the fixed marker "out" beside the entity.
		intent.putExtra("intent_key2", "out");
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(String errMessage) {
		ToastUtil.show(activity, errMessage);
	}
}
