/*
 * Maps a tap in the article menu to an action by position: 0 favourite, 1 report, 2 copy link, 3
 * share, 4 cancel favourite.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.listener.ItemClickListener;

class ArticleMenuItemListener implements ItemClickListener {

	ArticleMenuItemListener(ArticleActivity activity) {
		this.activity = activity;
	}

	final ArticleActivity activity;

	@Override
	public void onItemClick(View view, int postion) {
		if (postion == 0) {
			activity.addToFavorites();
		} else if (postion == 1) {
			activity.reportArticle();
		} else if (postion == 2) {
			activity.copyArticleLink();
		} else if (postion == 3) {
			activity.shareArticle();
		} else if (postion == 4) {
			activity.cancelFavorite();
		}
		// The menu closes after every tap, including positions outside 0 to 4.
		activity.menuDialog.dismiss();
	}
}
