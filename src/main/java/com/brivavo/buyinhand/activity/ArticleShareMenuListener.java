/*
 * Dispatches a tap in the share menu by position: 0 and 1 load the share image with that index, 2
 * shares to QQ, and 3 finishes the activity.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.adapter.ShareAdapter;

class ArticleShareMenuListener implements ShareAdapter.ShareItemClickListener {

	ArticleShareMenuListener(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void onItemClick(View view, int postion) {
		if (postion == 0) {
			activity.loadShareImage(0);
		} else if (postion == 1) {
			activity.loadShareImage(1);
		} else if (postion == 2) {
			activity.shareToQQ();
		} else if (postion == 3) {
			activity.finish();
		}
		// The dialog closes after every tap.
		activity.shareDialog.dismiss();
	}
}
