/*
 * On success adds one to the number in the share count view; on failure toasts the error.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;

class ArticleCommentCountCallback implements ResultCallback {


	ArticleCommentCountCallback(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void onSuccess(Object result) {
		// Parses the label as an integer, so "4" becomes "5". The label must hold a plain integer.
		activity.shareCountView.setText(String.valueOf(Integer.valueOf(
				activity.shareCountView.getText().toString()).intValue() + 1));
	}

	@Override
	public void onFailure(String errorMsg) {
		com.brivavo.buyinhand.widget.ToastUtil.show(activity.context, errorMsg);
	}
}
