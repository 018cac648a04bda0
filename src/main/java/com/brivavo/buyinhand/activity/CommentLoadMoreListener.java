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
        if (activity.page != 1) {
            if (activity.commentCount == activity.pageSize) {
                activity.loadMore();
            }
            else if (activity.commentCount != activity.pageSize) {
                activity.commentList.setNoMore(false);
            }
        }
    }
}
