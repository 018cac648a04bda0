/*
 * Back button on the comment list: sets the comment result before finishing, so the result is in
 * place when the activity closes.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ArticleCommentBackClickListener implements View.OnClickListener {

	ArticleCommentBackClickListener(ArticleCommentListActivity activity) {
		this.activity = activity;
	}

	final ArticleCommentListActivity activity;

	@Override
	public void onClick(View v) {
		activity.setCommentResult();
		activity.finish();
	}
}
