/*
 * Pull-to-refresh handler for the goods list. page is reset to 1 before refreshGoods runs. This
 * also makes GoodsListLoadMoreListener ignore end-of-list events until page moves on.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

class GoodsListRefreshHandler extends PtrDefaultHandler {
    final GoodsListActivity activity; // cache outer class

    GoodsListRefreshHandler(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.page = 1;
        activity.refreshGoods();
    }
}
