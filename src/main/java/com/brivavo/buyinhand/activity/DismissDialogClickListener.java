/*
 * Closes the comment reply dialog held by GoodsCommentListActivity when the view it is attached to
 * is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GoodsCommentListActivity activity; // cache outer class

    DismissDialogClickListener(GoodsCommentListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onClick(View v) {
        activity.replyDialog.dismiss();
    }
}
