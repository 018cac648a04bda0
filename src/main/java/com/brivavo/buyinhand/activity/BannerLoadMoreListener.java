/*
 * Called by the banner list when it reaches its end; fetches the next goods page or marks the list
 * as finished.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class BannerLoadMoreListener implements GetMoreListView.OnGetMoreListener {
    final BannerListHandler handler; // cache outer class

    BannerLoadMoreListener(BannerListHandler handler) {
        super();
        this.handler = handler; // cache outer class
    }

    @Override
    public void onGetMore() {
        if (handler.fragment.page != 1) {
            // A full previous page (loadedCount equal to pageSize) may have a successor. Anything
            // shorter sets noMore so the list stops asking. At page 1, set by a refresh, nothing
            // is done.
            if (handler.fragment.loadedCount == handler.fragment.pageSize) {
                handler.fragment.loadMoreGoods();
            }
            else if (handler.fragment.loadedCount != handler.fragment.pageSize) {
                handler.fragment.bannerList.setNoMore(true);
            }
        }
    }
}
