/*
 * Saves the shown picture from the image view's drawing cache and, on success, toasts the saved
 * message followed by the folder path.
 */
package com.belralio.mechatlibrary.ui;

import android.view.View;
import android.widget.Toast;

class SavePicClickListener implements View.OnClickListener {

    final ZoomImageActivity activity;

    SavePicClickListener(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A zero resource id skips the toast; failure toasts come from saveBitmap itself.
        if(activity.saveBitmap(activity.imageView.getDrawingCache()) && activity.savedMsgRes != 0) {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(activity.savedMsgRes)
                            + "/Pictures/MeChat", Toast.LENGTH_LONG).show();
        }
    }
}
