package com.brivavo.buyinhand.activity;

/**
 * Triggers the search fragment's pull-to-refresh layout programmatically, with its header shown.
 */
class SearchResultRefreshRunnable implements Runnable {

    final SearchResultFragment fragment;

    SearchResultRefreshRunnable(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(true);
    }

}
