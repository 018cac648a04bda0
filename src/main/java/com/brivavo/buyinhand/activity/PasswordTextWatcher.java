/*
 * Enables the password screen's right button only while the watched text is at least
 * passwordMinLength characters long.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final GetBackPasswordActivity activity; // cache outer class

    PasswordTextWatcher(GetBackPasswordActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check is >=, so text exactly passwordMinLength long counts as valid. The flag is
        // recomputed after every edit, so deleting below the minimum disables the button again.
        if (s.length() >= GetBackPasswordActivity.passwordMinLength) {
            activity.inputValid = true;
        }
        else {
            activity.inputValid = false;
        }

        if (activity.inputValid) {
            activity.rightButton.setEnabled(true);
        }
        else {
            activity.rightButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
