package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.listener.ItemClickListener;

class ArticleShareMenuListener implements ItemClickListener {

	ArticleShareMenuListener(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void onItemClick(View view, int postion) {
		// Positions 0 to 2 choose WeChat, Moments and QQ; position 3 finishes the activity.
		if (postion == 0) {
			activity.shareToWechat();
		} else if (postion == 1) {
			activity.shareToWechatMoments();
		} else if (postion == 2) {
			activity.shareToQq();
		} else if (postion == 3) {
			activity.finish();
		}
		// The dialog closes in every case.
		activity.menuDialog.dismiss();
	}
}
