/*
 * Back-button handler for the category goods list: in mode "out" it opens the sliding-menu main
 * screen before finishing, otherwise it only finishes; mode must be non-null because equals is
 * called on it.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class CateGoodsBackListener implements View.OnClickListener{
	final CateGoodsListActivity activity;
	CateGoodsBackListener(CateGoodsListActivity activity){
		this.activity=activity;
	}
	public void onClick(View view) {
		if (activity.mode.equals("out")) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					 SlidingMenuFragmentActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.finish();
		}
	}

}
