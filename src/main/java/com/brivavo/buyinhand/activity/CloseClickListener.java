/*
 * Finishes the 360-rotation show activity when the bound view is clicked.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final Rotate360ShowActivity activity;

    CloseClickListener(Rotate360ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
