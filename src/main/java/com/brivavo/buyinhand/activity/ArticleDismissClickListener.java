/*
 * Click handler that closes the activity's share dialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ArticleDismissClickListener implements View.OnClickListener {

	ArticleDismissClickListener(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void onClick(View v) {
		activity.shareDialog.dismiss();
	}
}
