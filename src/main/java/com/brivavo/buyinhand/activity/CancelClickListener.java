/*
 * Only closes the profile nickname dialog; the text typed in it is dropped and no update is sent.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    CancelClickListener(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nicknameDialog.dismiss();
    }
}
