/*
 * Completes a load-more page request: in both cases the list footer is told loading has finished,
 * and only on success are the goods passed to onGoodsLoaded.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;

class  CateGoodsLoadMoreCallback implements ResultCallback {
	final CateGoodsListActivity activity;
	CateGoodsLoadMoreCallback(CateGoodsListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		activity.listView.getMoreComplete();
		activity.onGoodsLoaded(result);
 	}
	@Override
	public void onFailure(String msg) {
		activity.listView.getMoreComplete();
	}

}
