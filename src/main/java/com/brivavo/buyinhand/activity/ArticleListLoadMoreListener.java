/*
 * Decides, when the list scrolls near its end, whether to fetch another page of articles or set
 * the no-more state.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;

class ArticleListLoadMoreListener implements LoadMoreScrollListener.LoadMoreListener {

	ArticleListLoadMoreListener(ArticleListFragment ArticleListFragment) {
		this.fragment = ArticleListFragment;
	}

	final ArticleListFragment fragment;

	@Override
	public void onLoadMore(LoadMoreScrollListener scrollListener) {
		// No load-more request is made while pageIndex is 1.
		if (fragment.pageIndex == 1)
			return;
		// A full last page, such as 10 items with pageSize 10, means more may exist; a shorter one
		// sets the no-more state after 100 ms.
		if (fragment.lastLoadedCount == fragment.pageSize) {
			fragment.loadMoreArticles();
		} else {
			fragment.recyclerView.postDelayed(new SetNoMoreTask(this), 100L);
		}
	}
}
