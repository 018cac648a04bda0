/*
 * Maps a tap in the share dialog's grid to a share target on GoodsNewJaneActivity, then closes the
 * dialog in every case.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ShareAdapter;

/**
 * Share Dialog Item Listener
 */
class GoodsNewActionItemListener implements ShareAdapter.ShareItemClickListener {

	final GoodsNewJaneActivity activity;

	GoodsNewActionItemListener(GoodsNewJaneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Positions 0 and 1 both go through shareGoodsWechat, with a different text resource and a
		// second argument of 0 or 1; a position outside 0 to 4 only dismisses the dialog.
		if (position == 0){
			//微信好友
			activity.shareGoodsWechat(R.string.share_to_wechat_title_by_goods, 0);
		} else if (position == 1){
			//朋友圈
			activity.shareGoodsWechat(R.string.share_to_wechat_moments_content_by_goods, 1);
		} else if (position == 2){
			//新浪微博
			activity.shareToSina();
		} else if (position == 3){
			//QQ好友
			activity.shareToQQ();
		} else if (position == 4){
			//QZone
			activity.shareToQZone();
		}
		activity.shareDialog.dismiss();
	}
}
