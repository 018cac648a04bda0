package com.brivavo.buyinhand.activity;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {

    final PreferentialActivity activity;

    DismissDialogClickListener2(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
    }
}
