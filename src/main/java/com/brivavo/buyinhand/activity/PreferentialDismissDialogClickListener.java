/*
 * Click handler that closes PreferentialActivity's inputDialog and does nothing else.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class PreferentialDismissDialogClickListener implements View.OnClickListener {

    final PreferentialActivity activity;

    PreferentialDismissDialogClickListener(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
    }
}
