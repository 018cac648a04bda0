/*
 * Recomputes usernameValid from the watched text after each edit. It then styles and enables the
 * submit button only when usernameValid and passwordValid are both true. LengthWatcher sets
 * passwordValid and repeats the same button update.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivavo.buyinhand.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PasswordWatcher implements TextWatcher {
    final NewRegisterActivity activity;

    PasswordWatcher(NewRegisterActivity activity) {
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
        // matches() requires the pattern to cover the whole text, and text it matches is rejected.
        // The pattern is compiled again on every edit.
        Matcher m = Pattern.compile("")
                .matcher(s.toString());
        // The length check uses >=, so text exactly minUsernameLength characters long passes as
        // long as the pattern does not match.
        if (s.length() >= NewRegisterActivity.minUsernameLength && !m.matches()) {
            activity.usernameValid = true;
        } else {
            activity.usernameValid = false;
        }
        // Both flags are read here, so the button reflects the latest result from both watchers.
        if (activity.usernameValid && activity.passwordValid) {
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.brivavo_main_content));
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.brivavo_gray));
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.login_disable_background));
            activity.submitButton.setEnabled(false);
        }
    }
}
