/*
 * Handles the result of a product-info request for a BannerAdapter and dismisses the loading
 * dialog on both success and error.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

class GoodsInfoCallback implements ResultCallback
{
	final BannerAdapter adapter;

	private final LoadingDialog dialog;

	GoodsInfoCallback(BannerAdapter adapter, LoadingDialog dlg)
	{
		this.adapter = adapter;
		dialog = dlg;
	}

	@Override
	public void onSuccess(Object resObj)
	{
		dialog.dismiss();
		// The result is cast to GoodsGetProductInfoResEntity; any other type throws
		// ClassCastException after the dialog is already gone. The goods entity is then passed
		// under "intent_key1" to GoodsNewJaneActivity.
		GoodsJaneEntity goodsJaneEntity = ((GoodsGetProductInfoResEntity) resObj)
				.getGoods();

		Intent productIntent = new Intent(adapter.context,
				GoodsNewJaneActivity.class);
		productIntent.putExtra("intent_key1", goodsJaneEntity);
		adapter.context.startActivity(productIntent);
	}

	@Override
	public void onError(String result)
	{
		// The error text is shown as a toast on the adapter's context.
		dialog.dismiss();
		ViewUtil.showToast(adapter.context, result);
	}
}
