package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a_2;

class GoodsListRefreshHandler extends a_2 {
    final GoodsListActivity activity; // cache outer class

    GoodsListRefreshHandler(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void a(PtrFrameLayout frame) {
        activity.page3 = 1;
        activity.refresh();
    }
}
