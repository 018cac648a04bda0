/*
 * Receives messages posted to the WeChat entry activity and acts only on what code 5.
 */
package com.brivavo.buyinhand.wxapi;

import android.os.Handler;
import android.os.Message;

class WXEntryHandler extends Handler {

	final WXEntryActivity activity;

	WXEntryHandler(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:// 商品	
			// The message object must be a String; it is handed to loadGoodsInfo before the
			// activity finishes.
			activity.loadGoodsInfo((String)msg.obj);
			activity.finish();
			break;
		}
	}
}
