package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.listener.ItemClickListener;

/**
 * More Dialog Click Listener
 */
class GoodsNewMoreItemListener implements ItemClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewMoreItemListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == 0) {
			activity.copyLink();
		} else if (position == 1) {
			activity.shareByEmail();
		} else if (position == 2) {
			activity.shareBySms();
		} else if (position == 3) { //返回首页
			if (activity.launchMode.equals("out")) {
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
