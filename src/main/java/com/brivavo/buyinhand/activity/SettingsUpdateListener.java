/*
 * Takes the Umeng update check result for the settings screen. Status 0 shows the new-version
 * marker, and status 1 hides it and confirms the app is current, but only while the update dialog
 * is open. Any status then closes that dialog.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.widget.SuccessToast;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingsUpdateListener implements UmengUpdateListener {

    final SettingsActivity activity;

    SettingsUpdateListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse response) {
        // Only statuses 0 and 1 change the marker, and any other status just falls through to
        // closing the dialog.
        switch (updateStatus) {
            // 有新版本
            case 0:
                activity.existVersionView.setVisibility(View.VISIBLE);
                break;

            // 没有新版本
            case 1:
                activity.existVersionView.setVisibility(View.GONE);
                // The already-latest toast appears only while updateDialog is showing.
                if(activity.updateDialog != null && activity.updateDialog.isShowing()) {
                    String message = "当前已是最新版本";
                    SuccessToast.showAtBottom(activity, message);
                }
                break;

            default:
                break;
        }

        // The dialog is dismissed after every status, the default one included.
        if(activity.updateDialog != null && activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }
    }

}
