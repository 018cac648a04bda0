/*
 * Applies a like toggle once the request succeeds. The activity's attitude string flips between
 * "0" and "1", and the icon and like count follow it; a failure only dismisses the dialog and
 * toasts.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.widget.LoadingDialog;

class ArticleLikeCallback implements ResultCallback {

	ArticleLikeCallback(ArticleActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.loadingDialog = dialog;
	}

	final ArticleActivity activity;
	private final LoadingDialog loadingDialog;

	@Override
	public void onSuccess(Object result) {
		loadingDialog.dismiss();
		// An attitude other than "0" or "1" leaves the icon and count untouched.
		if (activity.attitude.equals("0")) {
			activity.attitude = "1";
			activity.zanImageView
					.setImageResource(R.drawable.article_bottom_menu_zan_confirmed);
			// The count is read back from the label, so "12" becomes "13" here and "11" in the
			// other branch.
			activity.zanCountView.setText(String.valueOf((Integer.valueOf(
					activity.zanCountView.getText().toString()).intValue() + 1)));
		} else if (activity.attitude.equals("1")) {
			activity.attitude = "0";
			activity.zanImageView
					.setImageResource(R.drawable.article_bottom_menu_zan);
			activity.zanCountView.setText(String.valueOf((Integer.valueOf(
					activity.zanCountView.getText().toString()).intValue() - 1)));
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		loadingDialog.dismiss();
		com.brivavo.buyinhand.widget.ToastUtil.show(activity.context, errorMsg);
	}
}
