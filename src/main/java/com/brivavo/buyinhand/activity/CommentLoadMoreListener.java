/*
 * Triggered when the comment list scrolls to its end; loads the next page only while the previous
 * one came back full.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class CommentLoadMoreListener implements GetMoreListView.OnLoadMoreListener {
    final GoodsCommentListActivity activity; // cache outer class

    CommentLoadMoreListener(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onLoadMore() {
        if (activity.pageIndex != 1) {
            // Example with pageSize 10: a lastLoadCount of 10 loads more, and 4 stops the scroll
            // listener. A pageIndex of 1, as set by RetryClickListener, skips both.
            if (activity.lastLoadCount == activity.pageSize) {
                activity.loadMoreComments();
            }
            else if (activity.lastLoadCount != activity.pageSize) {
                activity.scrollListener.stopLoading();
            }
        }
    }
}
