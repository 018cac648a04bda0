/*
 * Starts a goods reload when the user pulls to refresh the 360-rotation list. It resets
 * currentPage to 1 before the fetch.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PullToRefreshHandler extends PtrDefaultHandler {

    final Rotate360ListFragment fragment;

    PullToRefreshHandler(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.currentPage = 1;
        fragment.refreshGoods();
    }
}
