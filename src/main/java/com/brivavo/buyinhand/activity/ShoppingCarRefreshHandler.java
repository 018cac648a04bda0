/*
 * Restarts the cart from page 1 when the pull-to-refresh layout begins refreshing.
 */
package com.brivavo.buyinhand.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class ShoppingCarRefreshHandler extends PtrDefaultHandler {

    final ShoppingCarFragment fragment;

    ShoppingCarRefreshHandler(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page is reset before loadCart so paging starts over.
        fragment.page = 1;
        fragment.loadCart();
    }

}
