/*
 * Fired when the goods list scrolls to its end; asks for another page only if the previous one was
 * full.
 */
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
        if (activity.page != 1) {
            // Example with pageSize 20: a lastItemCount of 20 loads more, and 12 ends loading.
            // page 1, set by GoodsListRefreshHandler, skips both.
            if (activity.lastItemCount == activity.pageSize) {
                activity.loadMoreGoods();
            }
            else if (activity.lastItemCount != activity.pageSize) {
                activity.loadMoreController.stopLoading();
            }
        }
    }
}
