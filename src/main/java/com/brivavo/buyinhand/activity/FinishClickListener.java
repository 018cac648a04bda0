/*
 * Click listener that simply finishes the goods detail screen, returning to whatever screen lies
 * below.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final GoodsNewDetailActivity activity; // cache outer class

    FinishClickListener(GoodsNewDetailActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
