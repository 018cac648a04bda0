/*
 * Decides, when the list reaches its end, whether to request another page.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class CateGoodsLoadMoreListener implements GetMoreListView.OnLoadMoreListener{
	final CateGoodsListActivity activity;
	CateGoodsLoadMoreListener(CateGoodsListActivity activity){
		this.activity=activity;
	}
	@Override
	public void onLoadMore() {
		// The pull-to-refresh handler resets page2 to 1, and while it stays 1 load-more is
		// ignored.
		if (activity.page2 == 1) {
			return;
		}
		// A full last page (for example 20 of 20) means more may follow; a shorter page marks the
		// list as ended.
		if (activity.lastCount == activity.pageSize2) {
			activity.loadMore(); 
		} else if (activity.lastCount != activity.pageSize2) {
			activity.listView.setNoMore(true);
		}
	}

}
