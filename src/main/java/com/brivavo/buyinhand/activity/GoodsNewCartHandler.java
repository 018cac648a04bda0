/*
 * Runs on the handler's looper thread and turns message code 10 into an add-to-cart request on
 * GoodsNewJaneActivity; other codes are ignored.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 摇一摇加入购物车Handler
 */
class GoodsNewCartHandler extends Handler {

	final GoodsNewJaneActivity activity;

	GoodsNewCartHandler(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
			case 10://摇一摇加入购物车
				activity.onAddToCartRequested();
				break;
		}
	}
}
