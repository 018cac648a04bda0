/*
 * Turns share-outcome messages into user feedback on GoodsNewJaneActivity. Code 0 shows a success
 * toast and records the share, code 1 reports failure and code 2 reports cancellation. Other codes
 * are ignored, and only success reaches recordShare.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Share Handler
 */
class GoodsNewShareHandler extends Handler {

	final GoodsNewJaneActivity activity;

	GoodsNewShareHandler(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
			case 0: //分享成功
				SuccessToast.showAtBottom(activity.context, activity.getResources().getString(R.string.share_success));
				activity.recordShare();
				break;
			case 1: //分享失败
				ToastUtil.show(activity.context, activity.getResources().getString(R.string.share_fail));
				break;
			case 2: //取消分享
				ToastUtil.show(activity.context, activity.getResources().getString(R.string.share_cancel));
				break;
		}
	}
}
