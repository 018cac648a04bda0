package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.listener.ItemClickListener;

/**
 * Share Dialog Item Listener
 */
class GoodsNewActionItemListener implements ItemClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewActionItemListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == 0){
			//微信好友
			activity.shareToWechat();
		} else if (position == 1){
			//朋友圈
			activity.shareToWechatMoments();
		} else if (position == 2){
			//新浪微博
			activity.shareToSinaWeibo();
		} else if (position == 3){
			//QQ好友
			activity.shareToQq();
		} else if (position == 4){
			//QZone
			activity.shareToQZone();
		}
		activity.shareDialog.dismiss();
	}
}
