/*
 * Drives cart paging for ShoppingCarActivity: a pull refresh resets to page 1, and load-more asks
 * for the next page.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.MyListView;

class CartRefreshListener implements MyListView.RefreshListener {

    final ShoppingCarActivity activity;

    CartRefreshListener(ShoppingCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.refreshCart();
    }

    @Override
    public void onLoadMore() {
        // More is fetched only while nothing is loading and the last page was full. With pageSize
        // 10, a page of 10 asks for the next one, but a page of 7 stops paging.
        if(!activity.listView.isLoading() && activity.itemCount == activity.pageSize) {
            activity.listView.onLoadComplete();
            activity.refreshCart();
        }
    }

}
