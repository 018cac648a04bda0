package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class BannerLoadMoreListener implements GetMoreListView.OnLoadMoreListener {
    final BannerListHandler handler; // cache outer class

    BannerLoadMoreListener(BannerListHandler handler) {
        super();
        this.handler = handler; // cache outer class
    }

    @Override
    public void onLoadMore() {
        if (handler.fragment.page != 1) {
            if (handler.fragment.goodsCount == handler.fragment.pageSize) {
                handler.fragment.loadMore();
            }
            else if (handler.fragment.goodsCount != handler.fragment.pageSize) {
                handler.fragment.bannerList.setNoMore(true);
            }
        }
    }
}
