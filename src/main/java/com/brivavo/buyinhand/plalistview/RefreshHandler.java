/*
 * Starting a pull-to-refresh reattaches the adapter to the list, resets page to 1 and requests
 * with argument 1, the same reload the empty view's click performs.
 */
package com.brivavo.buyinhand.plalistview;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class RefreshHandler extends PtrDefaultHandler {

    final GoodsPblFragment fragment;

    RefreshHandler(GoodsPblFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.listView.setAdapter(fragment.adapter);
        fragment.page = 1;
        fragment.requestPage(1);
    }

}
