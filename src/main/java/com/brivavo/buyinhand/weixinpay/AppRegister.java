/*
 * Broadcast receiver that, on each broadcast delivered to it, registers the app with the WeChat
 * API under a fixed app id.
 */
package com.brivavo.buyinhand.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		//将App注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WEIXIN_APP_ID"); 
	}
}
