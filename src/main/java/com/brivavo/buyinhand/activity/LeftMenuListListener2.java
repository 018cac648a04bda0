package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.LeftMenuListView;

class LeftMenuListListener2 implements LeftMenuListView.OnRefreshListener {

    final NewLeftMenuFragment owner;

    LeftMenuListListener2(NewLeftMenuFragment wer) {
        owner = wer;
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
