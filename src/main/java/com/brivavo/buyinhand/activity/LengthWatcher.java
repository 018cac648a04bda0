/*
 * Checks the length of the password after each edit and enables the submit button only when
 * passwordValid and usernameValid are both true. It works together with PasswordWatcher, which
 * sets usernameValid and repaints the same button. Because both watchers repaint the button, the
 * most recent edit in either field decides how it looks.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivavo.buyinhand.R;

class LengthWatcher implements TextWatcher {
    final NewRegisterActivity activity;

    LengthWatcher(NewRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The check uses >=, so a password exactly minPasswordLength characters long counts as
        // valid.
        if (s.length() >= NewRegisterActivity.minPasswordLength) {
            activity.passwordValid = true;
        } else {
            activity.passwordValid = false;
        }
        if (activity.usernameValid && activity.passwordValid) {
            // When enabled the button has white text on the main content color; when disabled it
            // has gray text on the disabled background.
            activity.submitButton.setEnabled(true);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.brivavo_main_content));
        } else {
            activity.submitButton.setEnabled(false);
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.brivavo_gray));
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.login_disable_background));
        }
    }
}
