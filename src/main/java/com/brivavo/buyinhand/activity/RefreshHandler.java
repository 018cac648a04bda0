package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.a_2;

class RefreshHandler extends a_2 {
    final BannerListHandler handler; // cache outer class

    RefreshHandler(BannerListHandler handler) {
        super();
        this.handler = handler; // cache outer class
    }

    @Override
    public void a(PtrFrameLayout frame) {
        handler.fragment.page = 1;
        handler.fragment.refresh();
    }
}
