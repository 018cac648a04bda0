/*
 * Turns the product-info reply for a tapped category item into the goods detail screen. It reaches
 * the activity through the listener that made the request and dismisses the loading dialog that
 * the listener stored there.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class  ProductInfoCallback  implements ResultCallback {
	final CateGoodsItemClickListener listener;
	ProductInfoCallback(CateGoodsItemClickListener listener){
		this.listener=listener;
	}
	@Override
	public void onSuccess(Object result) {
		listener.activity.loadingDialog.dismiss();
		// result must be a GoodsGetProductInfoResEntity, the class set as the request's response
		// class; its goods go to GoodsNewJaneActivity under intent_key1.
		GoodsGetProductInfoResEntity response = (GoodsGetProductInfoResEntity) result;
		GoodsJaneEntity janeEntity = response.getGoods();
		Intent intent = new Intent(listener.activity.context, GoodsNewJaneActivity.class);
		intent.putExtra("intent_key1", janeEntity);
		listener.activity.startActivity(intent);
 	}
	@Override
	public void onFailure(String msg) {
		listener.activity.loadingDialog.dismiss();
		ToastUtil.show(listener.activity.context, msg);
	}

}
