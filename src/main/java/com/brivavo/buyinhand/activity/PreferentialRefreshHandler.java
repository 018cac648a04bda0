/*
 * A pull on the refresh layout resets page to 1 and calls loadMoreBonuses, so the list is fetched
 * again from the first page.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PreferentialRefreshHandler extends PtrDefaultHandler {

    final PreferentialActivity activity;

    PreferentialRefreshHandler(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.page = 1;
        activity.loadMoreBonuses();
    }
}
