/*
 * Passes the typed nickname to changeNickname and then closes nicknameDialog. The text is not
 * checked here.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.EditText;

class NicknameConfirmListener implements View.OnClickListener {
    final NewProfileFragment fragment;
    private final EditText input;

    NicknameConfirmListener(NewProfileFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        fragment.changeNickname(input.getText().toString());
        fragment.nicknameDialog.dismiss();
    }
}
