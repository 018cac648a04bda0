/*
 * Reloads search results from page 1 when the user pulls the results list down.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ResultRefreshHandler extends PtrDefaultHandler {

    final SearchResultActivity activity;

    ResultRefreshHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.page = 1;
        activity.loadFirstPageWithDialog();
    }
}
