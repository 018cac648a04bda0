package com.belralio.mechatlibrary.ui;

import com.belralio.loopj.android.http.AsyncHttpResponseHandler;
import com.belralio.mechatlibrary.e.Logger;

import org.apache.http.Header;

/**
 * Both outcomes set isTypingAllowed again, so a failed request never leaves typing reports
 * blocked.
 */
class InputStateHttpHandler extends AsyncHttpResponseHandler {

	final ConversationActivity activity;

	InputStateHttpHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.isTypingAllowed = true;
		Logger.d("ConversationActivity", " inputting finish preCleanInputting = " + activity.preCleanInputting);
		// When preCleanInputting is set, the typing status is cleared only after success. Failure
		// skips it.
		if(activity.preCleanInputting){
			Logger.d("ConversationActivity"," cleanInputting");
			activity.clearTypingStatus();
		}
    }

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.isTypingAllowed = true;
	}
}
