package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class ArticleListLoadMoreListener implements GetMoreListView.OnLoadMoreListener {

	ArticleListLoadMoreListener(ArticleListFragment ArticleListFragment) {
		this.fragment = ArticleListFragment;
	}

	final ArticleListFragment fragment;

	@Override
	public void onLoadMore() {
		// Ignored while page is 1. A full last page means more may exist; otherwise SetNoMoreTask
		// is posted after 100 ms.
		if (fragment.page == 1)
			return;
		if (fragment.lastLoadCount == fragment.pageSize) {
			fragment.loadMore();
		} else {
			fragment.listView.postDelayed(new SetNoMoreTask(this), 100L);
		}
	}
}
