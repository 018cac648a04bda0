/*
 * Receives the result of a full-view load on the handler's thread and updates the fragment to
 * match.
 */
package com.brivavo.buyinhand.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.widget.ToastUtil;

class FullViewHandler extends Handler{
	final FullViewListFragment fragment;
	FullViewHandler(FullViewListFragment fragment){
		this.fragment=fragment;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Success: stops the refresh spinner, allows refreshing again, shows the thumbnail saved
		// as thumb.jpg under FULL_VIEW_DIR and makes a tap on it open the scan screen.
		case 0:
			if (fragment.refreshLayout.isRefreshing()) {
				fragment.refreshLayout.setRefreshing(false);
			}
			fragment.canRefresh = true;
			Bitmap bitmap = BitmapFactory.decodeFile(StoragePaths.FULL_VIEW_DIR
					+ "thumb" + ".jpg");
			fragment.thumbImage.setImageBitmap(bitmap);
			fragment.thumbImage.setOnClickListener(new FullViewScanClickListener(this));
			break;
		// Failure: msg.obj must be the error String. canRefresh is set back in both cases, which
		// lifts the block that FullViewRefreshListener set.
		case 1:
			if (fragment.refreshLayout.isRefreshing()) {
				fragment.refreshLayout.setRefreshing(false);
			}
			fragment.canRefresh = true;
			ToastUtil.show(fragment.getActivity(), (String) msg.obj);
			break;
		default:
			break;
		}
	}

}
