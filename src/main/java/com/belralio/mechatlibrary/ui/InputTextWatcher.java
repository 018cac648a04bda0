/*
 * Reports typing on every text change. An empty field hides the typing state and sets input state
 * 0, while any other text sends the typing state and sets input state 2.
 */
package com.belralio.mechatlibrary.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

class InputTextWatcher implements TextWatcher {

	final ConversationActivity activity;

	InputTextWatcher(ConversationActivity activity) {
		this.activity = activity;
	}
	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// TextUtils.isEmpty is true for null or zero length, so deleting the last character
			// takes this branch.
			if(TextUtils.isEmpty(s)){
				activity.hindTypingState();
				activity.changeInputState2(0);
			}else{

				activity.sendTypingState();
				activity.changeInputState2(2);
			}
		} catch (UnsupportedEncodingException e) {
			// Encoding and JSON errors from these calls are only printed, so the text change
			// itself is never interrupted.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
