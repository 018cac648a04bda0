/*
 * Pull-to-refresh handler: resetting pageIndex to 1 before refreshArticles makes the refresh start
 * from the first page and keeps load-more idle until pageIndex moves on.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class ArticleListRefreshHandler extends PtrDefaultHandler {

	ArticleListRefreshHandler(ArticleListFragment ArticleListFragment) {
		this.fragment = ArticleListFragment;
	}

	final ArticleListFragment fragment;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.pageIndex = 1;
		fragment.refreshArticles();
	}
}
