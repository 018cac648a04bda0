/*
 * Runnable that starts an automatic pull-to-refresh on the fragment's refresh layout, so it can be
 * posted to run later.
 */
package com.brivavo.buyinhand.activity;

class ArticleListAutoRefreshTask implements Runnable {

	ArticleListAutoRefreshTask(ArticleListFragment ArticleListFragment) {
		this.fragment = ArticleListFragment;
	}

	final ArticleListFragment fragment;

	@Override
	public void run() {
		fragment.refreshLayout.autoRefresh(true);
	}
}
