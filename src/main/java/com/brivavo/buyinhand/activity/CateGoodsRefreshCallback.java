/*
 * Completes a pull-to-refresh request: the refresh header is collapsed in both cases, and only a
 * successful result is handed to onGoodsLoaded.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;

class  CateGoodsRefreshCallback implements ResultCallback {
	final CateGoodsListActivity activity;
	CateGoodsRefreshCallback(CateGoodsListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(Object result) {
		activity.ptrLayout.refreshComplete();
		activity.onGoodsLoaded(result);
 	}
	@Override
	public void onFailure(String msg) {
		activity.ptrLayout.refreshComplete();
	}

}
