/*
 * Turns a WeChat payment result, posted as message 0 with the BaseResp error code in arg1, into
 * one of three toasts, then closes the pay activity.
 */
package com.brivavo.buyinhand.wxapi;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

class WXPayEntryHandler extends Handler {

	final WXPayEntryActivity activity;

	WXPayEntryHandler(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Only ERR_OK counts as success; any code other than user cancel, including unknown
			// ones, falls to the generic failure toast.
			if(msg.arg1 == BaseResp.ErrCode.ERR_OK){
				//微信支付成功 
				SuccessToast.showAtBottom(activity.getApplicationContext(), "微信支付成功");
			}else if(msg.arg1 == BaseResp.ErrCode.ERR_USER_CANCEL){
				//微信支付取消
				ToastUtil.show(activity.getApplicationContext(), "微信支付取消");
			}else{
				//微信支付未成功
				ToastUtil.show(activity.getApplicationContext(), "微信支付未成功");
			}
			
			// Finishes whatever the payment outcome was.
			activity.finish();
			break;
		}
	}
}
