/*
 * Closes nicknameDialog and discards the typed text without calling changeNickname.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NewProfileFragment fragment;

    DismissClickListener(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameDialog.dismiss();
    }
}
