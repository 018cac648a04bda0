/*
 * Watches the password field of NewGetBackPasswordActivity. After each edit it stores in
 * passwordValid whether the length reaches minPasswordLength, and enables submitButton only when
 * it does.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

class GetBackPasswordWatcher implements TextWatcher {
    final NewGetBackPasswordActivity refActivity;

    GetBackPasswordWatcher(NewGetBackPasswordActivity activity) {
        refActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The bound is inclusive: with a minimum of 6, five characters disable the button and six
        // enable it, and deleting back below the minimum disables it again.
        if (s.length() >= NewGetBackPasswordActivity.minPasswordLength) {
            refActivity.passwordValid = true;
        } else {
            refActivity.passwordValid = false;
        }
        if (refActivity.passwordValid) {
            refActivity.submitButton.setEnabled(true);
        } else {
            refActivity.submitButton.setEnabled(false);
        }
    }
}
