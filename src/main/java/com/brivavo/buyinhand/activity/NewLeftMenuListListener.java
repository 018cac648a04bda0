/*
 * Listener for the drawer's LeftMenuListView that forwards the list's refresh gesture to the
 * NewLeftMenuFragment it is built with.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.LeftMenuListView;

class NewLeftMenuListListener implements LeftMenuListView.OnRefreshListener {

    final NewLeftMenuFragment owner;

    NewLeftMenuListListener(NewLeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the categories. Load-more requests are ignored.
        owner.reloadCategories();
    }

    @Override
    public void onLoadMore() {
    }
}
