/*
 * Decides whether scrolling to the end of the search results loads the next page. With pageSize
 * 20, a last page of 20 loads more, while 13 sets no-more. Nothing happens while page is 1.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.plalistview.XListView;

class ResultLoadMoreHandler implements XListView.OnLoadMoreListener {

    final SearchResultActivity activity;

    ResultLoadMoreHandler(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.page != 1) {
            if (activity.resultCount == activity.pageSize) {
                activity.loadNextPage();
            } else if (activity.resultCount != activity.pageSize) {
                activity.listView.setNoMore(true);
            }
        }
    }
}
