package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class GoodsListLoadMoreListener implements GetMoreListView.OnLoadMoreListener {
    final GoodsListActivity activity; // cache outer class

    GoodsListLoadMoreListener(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onLoadMore() {
        if (activity.page3 != 1) {
            if (activity.goodsCount == activity.pageSize3) {
                activity.loadMore();
            }
            else if (activity.goodsCount != activity.pageSize3) {
                activity.bannerList.setNoMore(true);
            }
        }
    }
}
