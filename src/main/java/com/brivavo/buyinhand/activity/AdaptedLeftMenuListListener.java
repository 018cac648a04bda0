/*
 * Forwards the left-menu list's refresh gesture to NewLeftMenuFragmentAdaptedSb.reloadCategories
 * so the categories are fetched again; load-more requests are accepted and ignored.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.LeftMenuListView;

class AdaptedLeftMenuListListener implements LeftMenuListView.OnRefreshListener {

    final NewLeftMenuFragmentAdaptedSb owner;

    AdaptedLeftMenuListListener(NewLeftMenuFragmentAdaptedSb owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.reloadCategories();
    }

    @Override
    public void onLoadMore() {
    }
}
