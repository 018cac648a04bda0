/*
 * Handles the result of an add-to-cart request started from GoodsNewJaneActivity. Both outcomes
 * register the activity's shake listener on the accelerometer and close the loading dialog.
 * Success also shows a toast and broadcasts an intent so the shopping-cart fragment refreshes,
 * while failure shows the error message instead.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * 加入购物车回调
 */
class GoodsNewAddCartCallback implements ResultCallback {

	final GoodsNewJaneActivity activity;

	private final LoadingDialog loadingDialog;

	GoodsNewAddCartCallback(GoodsNewJaneActivity activity, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(Object obj) {
		// The null check skips registration when the activity holds no sensor manager, so the rest
		// of the callback still runs.
		if (activity.sensorManager != null){
			activity.sensorManager.registerListener(activity.shakeListener,
					activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		loadingDialog.dismiss();
		SuccessToast.showAtBottom(activity.context, "添加商品到购物车成功！请到购物车进行结算");
		//用于刷新购物车Fragment
		activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"));
	}

	@Override
	public void onFailure(String errorMsg) {
		if (activity.sensorManager != null){
			activity.sensorManager.registerListener(activity.shakeListener,
					activity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		ToastUtil.show(activity.context, errorMsg);
		loadingDialog.dismiss();
	}
}
