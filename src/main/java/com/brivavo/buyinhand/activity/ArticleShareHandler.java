/*
 * Handler that turns share results, sent as message codes, into feedback: 0 is success, 1 failure,
 * 2 cancelled.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.R;

class ArticleShareHandler extends Handler {

	ArticleShareHandler(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			com.brivavo.buyinhand.widget.SuccessToast.showAtBottom(activity.context,
					activity.getResources().getString(
							R.string.share_success));
			// Only a successful share is reported through the activity. Other codes get a toast at
			// most, and unknown codes are ignored.
			activity.reportShare();
			break;

		case 1:
			com.brivavo.buyinhand.widget.ToastUtil.show(activity.context,
					activity.getResources().getString(R.string.share_fail));
			break;

		case 2:
			com.brivavo.buyinhand.widget.ToastUtil.show(activity.context,
					activity.getResources().getString(
							R.string.share_cancel));
			break;
		}

	}
}
