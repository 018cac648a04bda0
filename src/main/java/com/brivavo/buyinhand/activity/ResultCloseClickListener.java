/*
 * Finishes the search results activity when the bound view is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ResultCloseClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    ResultCloseClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
