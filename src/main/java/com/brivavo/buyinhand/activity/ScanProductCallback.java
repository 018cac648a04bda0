/*
 * Handles the product-info reply requested from the full-view scan screen. The dialog passed in is
 * dismissed in both cases; success opens the goods detail screen and failure shows the message.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class ScanProductCallback implements ResultCallback {
	final FullViewScanActivity activity;
	private final LoadingDialog loadingDialog;
	ScanProductCallback(FullViewScanActivity activity,LoadingDialog loadingDialog){
		this.activity=activity;
		this.loadingDialog = loadingDialog;
	}
	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		// result must be a GoodsGetProductInfoResEntity; its goods object goes under intent_key1,
		// the same key that ProductInfoCallback gives GoodsNewJaneActivity.
		GoodsGetProductInfoResEntity response = (GoodsGetProductInfoResEntity) result;
		GoodsJaneEntity janeEntity = response.getGoods();
		Intent intent = new Intent(activity.context,
				GoodsNewJaneActivity.class);
		intent.putExtra(
				"intent_key1",
				janeEntity);
		activity.startActivity(intent);
	}
	@Override
	public void onFailure(String msg) {
		loadingDialog.dismiss();
		ToastUtil.show(activity.context, msg);
	}

}
