/*
 * Maps a tap in the more dialog to copying the link, sending an e-mail or SMS, or leaving the
 * page, and closes the dialog afterwards in every case.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.adapter.ShareAdapter;

/**
 * More Dialog Click Listener
 */
class GoodsNewMoreItemListener implements ShareAdapter.ShareItemClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewMoreItemListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == 0) {
			activity.copyLink();
		} else if (position == 1) {
			activity.sendEmail();
		} else if (position == 2) {
			activity.sendSms();
		} else if (position == 3) { //返回首页
			// When entrySource is "out", SlidingMenuFragmentActivity is started before this
			// activity finishes; any other source only finishes, returning to the previous screen.
			if (activity.entrySource.equals("out")) {
				Intent intent = new Intent();
				intent.setClass(activity.getApplicationContext(), SlidingMenuFragmentActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				activity.finish();
			}
		}
		activity.shareDialog.dismiss();
	}
}
