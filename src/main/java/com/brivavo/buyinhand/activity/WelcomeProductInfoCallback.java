/*
 * Finishes the banner product lookup started from the welcome page. On success it opens the
 * product page with the goods entity and "out", then closes the welcome page; on failure it
 * dismisses the dialog, shows the error and stays.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.LoadingDialog;

class WelcomeProductInfoCallback implements ResultCallback {

	WelcomeProductInfoCallback(WelcomePageActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	final WelcomePageActivity activity;
	private final LoadingDialog loadingDialog;
	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		GoodsJaneEntity goods = ((GoodsGetProductInfoResEntity) result)
				.getGoods();
		Intent intent = new Intent(activity,
				GoodsNewJaneActivity.class);
		// The goods entity travels as an intent extra, so it must be a type that putExtra accepts.
		intent.putExtra("intent_key1", goods);
		intent.putExtra("intent_key2", "out");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(String errorMsg) {
		loadingDialog.dismiss();
		com.brivavo.buyinhand.util.ViewUtil
				.showToast(activity, errorMsg);
	}
}
