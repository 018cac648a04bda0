/*
 * Handles the result of a "load more" article request for an ArticleListFragment. On success it
 * appends the returned page. On failure it shows the error as a toast. Either way it tells the
 * fragment's endless scroll listener that the load has finished.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.ArticleGetListResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class ArticleLoadMoreCallback implements ResultCallback {

	private final ArticleListFragment fragment;

	ArticleLoadMoreCallback(final ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final Object response) {
		// Called before appending, so the scroll listener is released even if appending the
		// response throws.
		fragment.endlessScrollListener.loadComplete();

		fragment.appendArticles((ArticleGetListResEntity) response);
	}

	@Override
	public void onFailure(final String errorMessage) {
		ToastUtil.show(fragment.getActivity(), errorMessage);

		fragment.endlessScrollListener.loadComplete();
	}

}
