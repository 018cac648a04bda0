/*
 * Runnable that marks the owning ArticleListLoadMoreListener's fragment as done loading by calling
 * loadComplete on its endless scroll listener, so it can be posted to a handler or view.
 */
package com.brivavo.buyinhand.activity;

class SetNoMoreTask implements Runnable {

	private final ArticleListLoadMoreListener owner;

	SetNoMoreTask(final ArticleListLoadMoreListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.endlessScrollListener.loadComplete();
	}

}
