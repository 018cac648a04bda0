/*
 * Forwards any click to submitVerifyCode on the registration activity; the clicked view is not
 * read.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final NewRegisterActivity activity;

    RegisterClickListener(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitVerifyCode();
    }
}
