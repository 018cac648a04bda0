/*
 * Handles the reply to saving the chosen categories and picks the next screen from the activity's
 * source string. After a save from the welcome flow it opens the sliding-menu main screen. After a
 * save from the profile it broadcasts a category-refresh action and closes. A failure only shows
 * the message.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;

class  CategorySaveCallback implements ResultCallback {
	final CategorySettingsActivity activity;
	private final LoadingDialog loadingDialog;
	CategorySaveCallback(CategorySettingsActivity activity,LoadingDialog loadingDialog){
		this.activity=activity;
		this.loadingDialog = loadingDialog;
	}
	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		// Matching is by suffix; a source that ends in neither value leaves the activity open with
		// only the dialog dismissed.
		if(activity.source.endsWith("fromWelcome")){
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(),
					SlidingMenuFragmentActivity.class);
			// SINGLE_TOP reuses the main screen if it is already on top instead of stacking a
			// second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
		}else if(activity.source.endsWith("fromProfile")){
			activity.sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_CATE"));
			activity.finish();
		}
	}
	@Override
	public void onFailure(String msg) {
		loadingDialog.dismiss();
		ToastUtil.show(activity.getApplicationContext(),msg);
	}

}
