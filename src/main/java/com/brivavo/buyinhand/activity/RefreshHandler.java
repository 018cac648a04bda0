/*
 * Pull-to-refresh handler for the banner goods fragment. Setting page to 1 before refreshGoods
 * also makes BannerLoadMoreListener skip end-of-list events until page advances.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class RefreshHandler extends PtrDefaultHandler {
    final BannerListHandler handler; // cache outer class

    RefreshHandler(BannerListHandler handler) {
        super();
        this.handler = handler; // cache outer class
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        handler.fragment.page = 1;
        handler.fragment.refreshGoods();
    }
}
