/*
 * Retry action on the comments screen's empty view: it hides that view and reloads comments from
 * the first page.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GoodsCommentListActivity activity; // cache outer class

    RetryClickListener(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.setVisibility(View.GONE);
        // refresh on error
        activity.pageIndex = 1;
        // pageIndex is set to 1 first, so loadComments starts over and CommentLoadMoreListener
        // stays idle meanwhile.
        activity.loadComments();
    }
}
