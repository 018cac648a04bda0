/*
 * Starts a reload when the pull-to-refresh layout fires, setting page2 back to 1 first so that
 * paging starts over.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class CateGoodsRefreshHandler extends PtrDefaultHandler{
	final CateGoodsListActivity activity;
	CateGoodsRefreshHandler(CateGoodsListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.page2 = 1;
		activity.refresh();
	}

}
