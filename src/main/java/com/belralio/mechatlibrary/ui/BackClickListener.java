/*
 * Finishes the zoom image screen when its back view is clicked, returning to the screen that
 * opened it.
 */
package com.belralio.mechatlibrary.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ZoomImageActivity activity;

    BackClickListener(final ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
