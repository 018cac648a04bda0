/*
 * Decides on load-more whether the search fragment should fetch another page or mark the list as
 * finished.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class SearchResultLoadMoreListener implements GetMoreListView.OnLoadMoreListener {

    final SearchResultFragment fragment;

    SearchResultLoadMoreListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // 如果返回商品等于默认每页数量则进行后续请求
        if(fragment.lastCount == fragment.pageSize) {
            fragment.loadMoreSearch();
        } else if(fragment.lastCount != fragment.pageSize) {
            fragment.listView.setNoMore(true);
        }

    }

}
