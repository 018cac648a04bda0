/*
 * When the list reaches its end, it requests with argument 2, the load-more case; refresh and
 * retry pass 1.
 */
package com.brivavo.buyinhand.plalistview;

class LoadMoreListener implements XListView.OnLoadMoreListener {

    final GoodsPblFragment fragment;

    LoadMoreListener(GoodsPblFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.requestPage(2);
    }

}
