/*
 * Applies the result of putting the user online. A network error marks the activity offline and
 * falls back to local data. Success records whether an online service exists, then either loads
 * local data or requests event and message data.
 */
package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.callback.LoginCallback;
import com.belralio.mechatlibrary.util.Logger;

class LoginListener implements LoginCallback {

	final ConversationActivity activity;

	LoginListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetUserOnlineFailed(String arg0) {

		activity.isOnlineSuc = false;
		Logger.i("ConversationActivity", "letUserOnline failed " + arg0);
		// Only "unknow" and "timed out" count as a lost network; any other failure just clears
		// isOnlineSuc and leaves the tip unchanged.
		if(arg0.equals("unknow") || arg0.equals("timed out") ){

			activity.isNetWork  = false;
			activity.changeTipState(3,true);
			activity.loadLocalData();
		}

	}

	@Override
	public void onLetUserOnlineSucceeded(boolean hasOnlineService,
			ChatSession session) {

			Logger.i("ConversationActivity",
					"letUserOnline ok hasOnlineService = " + hasOnlineService);
			activity.isOnlineSuc = true;
		activity.isNetWork = true;
		activity.isHasService = hasOnlineService;

		if (!hasOnlineService) {
			activity.changeTipState(0,true);
			// Initial messages load only while isDataLoaded is false.
			if(!activity.isDataLoaded)
				activity.loadLocalData();

		} else {
			activity.handler.removeMessages(17);
			activity.changeTipState(0,false);
			// Each request's callback sets its own flag and calls tryInitDatas. The isDataLoaded
			// check stops a repeated login from fetching the data again.
			if(!activity.isDataLoaded) {
				activity.requestEventData();
				activity.requestMessageData();
			}
			activity.changeTitleState2(0);
		}

	}

}
