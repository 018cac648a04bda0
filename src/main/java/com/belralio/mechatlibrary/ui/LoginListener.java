package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.b.ChatSession;
import com.belralio.mechatlibrary.c.LoginCallback;
import com.belralio.mechatlibrary.e.Logger;

/**
 * Handles the login result and chooses between the offline view and a live session.
 */
class LoginListener implements LoginCallback {

	final ConversationActivity activity;

	LoginListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetUserOnlineFailed(String arg0) {

		activity.isOnlineSuccess = false;
		Logger.i("ConversationActivity", "letUserOnline failed " + arg0);
		// Only these two reasons mark the network as down and load stored messages. Any other
		// reason changes nothing else. arg0 must be non-null.
		if(arg0.equals("unknow") || arg0.equals("timed out") ){

			activity.isNetWork  = false;
			activity.setOfflineTipText(3,true);
			activity.loadInitialMessages();
		}

	}

	@Override
	public void onLetUserOnlineSucceeded(boolean hasOnlineService,
			ChatSession session) {

			Logger.i("ConversationActivity",
					"letUserOnline ok hasOnlineService = " + hasOnlineService);
			activity.isOnlineSuccess = true;
		activity.isNetWork = true;
		activity.isServiceRunning = hasOnlineService;

		if (!hasOnlineService) {
			activity.setOfflineTipText(0,true);
			// Initial messages load only while isAdapterReady is false.
			if(!activity.isAdapterReady)
				activity.loadInitialMessages();

		} else {
			// Pending message 17 is dropped before the online state is shown.
			activity.handler.removeMessages(17);
			activity.setOfflineTipText(0,false);
			if(!activity.isAdapterReady) {
				activity.requestEventData();
				activity.requestInitialMessages();
			}
			activity.updateOnlineState(0);
		}

	}

}
