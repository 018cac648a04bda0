/*
 * Checks the password after every edit. The login button is enabled only when both the password
 * and the account field are valid, through the phoneValid and passwordValid flags it shares with
 * LoginPhoneWatcher.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Password Watcher
 */
class LoginPasswordWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//判断密码是否正确
		if (s.length() >= LoginActivity.minPasswordLength) {
			activity.passwordValid = true;
		} else {
			activity.passwordValid = false;
		}
		if (!activity.phoneValid || !activity.passwordValid) {
			activity.confirmButton.setEnabled(false);
		} else {
			activity.confirmButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//donothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//donothing
	}
}
