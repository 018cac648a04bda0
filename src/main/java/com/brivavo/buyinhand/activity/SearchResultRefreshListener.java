/*
 * Starts a fresh search from the first page when the pull-to-refresh layout begins refreshing.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class SearchResultRefreshListener extends PtrDefaultHandler {

    final SearchResultFragment fragment;

    SearchResultRefreshListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page is reset before the request so that refreshSearch starts from the first page.
        fragment.page = 1;
        fragment.refreshSearch();
    }

}
