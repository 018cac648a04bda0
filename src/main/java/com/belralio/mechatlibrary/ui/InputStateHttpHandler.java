package com.belralio.mechatlibrary.ui;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;

/**
 * Both outcomes set isTyAllowedFlag again, so a failed request never leaves typing reports
 * blocked.
 */
class InputStateHttpHandler extends AsyncHttpResponseHandler {

	final ConversationActivity activity;

	InputStateHttpHandler(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.isTyAllowedFlag = true;
		Logger.d("ConversationActivity", " inputting finish isPauseFlag = " + activity.isPauseFlag);
		// When isPauseFlag is set, the typing status is cleared only after success. Failure
		// skips it.
		if(activity.isPauseFlag){
			Logger.d("ConversationActivity"," cleanInputting");
			activity.clearInputting();
		}
    }

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.isTyAllowedFlag = true;
	}
}
