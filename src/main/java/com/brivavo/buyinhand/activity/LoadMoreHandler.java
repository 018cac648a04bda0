/*
 * Decides whether scrolling to the end fetches another goods page, using the size of the last page
 * loaded.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class LoadMoreHandler implements GetMoreListView.OnLoadMoreListener {

    final Rotate360ListFragment fragment;

    LoadMoreHandler(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // While currentPage is 1 (for example, right after a pull-to-refresh reset it), load-more
        // does nothing.
        if (fragment.currentPage != 1) {
            // With pageSize 10, a last page of 10 items fetches the next page, while 7 items sets
            // no-more.
            if (fragment.lastLoadedCount == fragment.pageSize) {
                fragment.loadMoreGoods();
            } else if (fragment.lastLoadedCount != fragment.pageSize) {
                fragment.goodsListView.setNoMore(true);
            }
        }
    }
}
