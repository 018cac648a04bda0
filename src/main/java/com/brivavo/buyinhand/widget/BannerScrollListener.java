/*
 * Relays the list's two scroll callbacks, with their arguments unchanged, to the BannerListView it
 * was built for.
 */
package com.brivavo.buyinhand.widget;

import android.widget.AbsListView;

/**
 * Hands the list's scroll events to BannerListView (the nudge when idle, and load-more at the
 * bottom).
 */
class BannerScrollListener implements AbsListView.OnScrollListener {
    /**
     * Set at construction, so every callback goes to this one list.
     */
    final BannerListView list;

    BannerScrollListener(BannerListView list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        list.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll arrives here and is passed on as onScrollChanged.
        list.onScrollChanged(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
