/*
 * Handles the result of a pull-to-refresh article request. On success it replaces the fragment's
 * whole list with the returned page. On failure it toasts the error. Both paths call
 * refreshComplete so the pull-refresh header is always dismissed.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.ArticleGetListResEntity;
import com.brivavo.buyinhand.widget.ToastUtil;

class ArticleRefreshCallback implements ResultCallback {

	private final ArticleListFragment fragment;

	ArticleRefreshCallback(final ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(final Object response) {
		fragment.refreshLayout.refreshComplete();

		fragment.replaceArticles((ArticleGetListResEntity) response);
	}

	@Override
	public void onFailure(final String errorMessage) {
		ToastUtil.show(fragment.getActivity(), errorMessage);

		fragment.refreshLayout.refreshComplete();
	}

}
