/*
 * Hands the typed nickname to the profile fragment's changeNickname and closes the dialog straight
 * away.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

class ConfirmNicknameClickListener implements View.OnClickListener {

    final ProfileFragment fragment;
    private final EditText input;

    ConfirmNicknameClickListener(ProfileFragment profileFragment, EditText input) {
        this.fragment = profileFragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // The text goes on untrimmed and even when empty; the dialog closes before any reply
        // arrives.
        fragment.changeNickname(input.getText().toString());
        fragment.nicknameDialog.dismiss();
    }
}
