/*
 * Submit button of the comment reply dialog. It reads the text and star rating from the views
 * passed in at construction and hands them to submitComment.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class SubmitCommentClickListener implements View.OnClickListener {
    final GoodsCommentListActivity activity; // cache outer class
    private final EditText editText;
    private final RatingBar ratingBar;

    SubmitCommentClickListener(GoodsCommentListActivity activity, EditText editText, RatingBar ratingBar) {
        this.activity = activity;
        this.editText = editText;
        this.ratingBar = ratingBar;
        // cache outer class
    }

    @Override
    public void onClick(View v) {
        // Null text shows a toast and leaves the dialog open. Otherwise the dialog closes right
        // after submitComment is called.
        if (ViewUtil.getTextOrNull(editText) == null) {
            ToastUtil.show(activity.context, "");
        } else {
            activity.submitComment(ViewUtil.getTextOrNull(editText),
                    ratingBar.getRating());
            activity.replyDialog.dismiss();
        }
    }
}
