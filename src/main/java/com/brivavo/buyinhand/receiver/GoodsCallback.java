/*
 * Turns the outcome of a product-info request into UI. On success it casts the result to
 * GoodsGetProductInfoResEntity, puts its goods into an intent and starts GoodsNewJaneActivity; on
 * failure it shows the message as a toast.
 */
package com.brivavo.buyinhand.receiver;

import android.content.Context;
import android.content.Intent;

import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class GoodsCallback implements ResultCallback{
	final JpushMwReceiver receiver;
	private final Context context;

	GoodsCallback(JpushMwReceiver jpushMwReceiver, Context context) {
		this.receiver=jpushMwReceiver;
		this.context=context;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast throws ClassCastException if the caller passes any other result type.
		GoodsGetProductInfoResEntity goodsInfo = (GoodsGetProductInfoResEntity) result;
		GoodsJaneEntity goods = goodsInfo.getGoods();
		Intent intent = new Intent(context, GoodsNewJaneActivity.class);
		intent.putExtra("intent_key1", goods);
		// Starting an activity from a context that is not an Activity, such as one handed over
		// alongside a receiver, requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onFailure(String msg) {
		ToastUtil.show(context, msg);
	}
}
