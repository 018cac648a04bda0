/*
 * Checks the account field after every edit and, together with LoginPasswordWatcher, drives the
 * login button through the shared validity flags.
 */
package com.brivavo.buyinhand.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone Watcher
 */
class LoginPhoneWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		//判断账号是否有效：长度足够且不全为数字
		String validStr = "^\\d+$";
		Matcher matcher = Pattern.compile(validStr).matcher(s.toString());
		// The regex matches strings made only of digits. An input such as "12345678" is therefore
		// rejected even when long enough, while "abc12345" passes once it reaches
		// minUserNameLength.
		if (s.length() >= LoginActivity.minUserNameLength && !matcher.matches()) {
			activity.phoneValid = true;
		} else {
			activity.phoneValid = false;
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
