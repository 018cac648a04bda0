/*
 * Handles load-more for the cart list using the page size of the last response.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class ShoppingCarLoadMoreListener implements GetMoreListView.OnLoadMoreListener {

    final ShoppingCarFragment fragment;

    ShoppingCarLoadMoreListener(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Nothing happens on page 1, so load-more is ignored until a first page has loaded.
        if(fragment.page != 1) {
            if (fragment.itemCount == fragment.pageSize) {
                fragment.refreshCart();
            } else {
                // A short page marks the list as having no more rows, after a 100 ms delay.
                fragment.listView.postDelayed(
                        new ShoppingCarLoadMoreRunnable(this),
                        100
                );
            }
        }
    }

}
