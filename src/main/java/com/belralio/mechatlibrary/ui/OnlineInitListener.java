/*
 * After initialization, restores saved activity state from the bundle. It then either resumes an
 * existing session without logging in again or calls letUserOnline. An initialization failure
 * caused by the network switches to local data.
 */
package com.belralio.mechatlibrary.ui;

import android.os.Bundle;

import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.belralio.mechatlibrary.util.Logger;

class OnlineInitListener implements ResultCallback {

	final ConversationActivity activity;
	private final Bundle bundle;

	OnlineInitListener(ConversationActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onInitSucceeded(String arg0) {

		if (bundle != null) {
			// Missing keys fall back to defaults: isNeedOnline true, isHasService false,
			// cameraPicPath null and orientation 0.
			activity.isFirstLoad = bundle.getBoolean("isNeedOnline", true);
			activity.isHasService = bundle.getBoolean("isHasService", false);
			activity.cameraPicPath = bundle.getString("cameraPicPath");
			activity.originalOrientation = bundle.getInt("orientation");
			activity.setRequestedOrientation(activity.originalOrientation);
		}

		// Login is skipped only when no online step is needed and a session token already exists;
		// otherwise letUserOnline runs.
		if (!activity.isFirstLoad && ChatSession.getInstance().getSessionToken() != null) {
			if (!activity.isHasService) {

				activity.changeTipState(0,true);
				activity.loadLocalData();
			} else {
				activity.isOnlineSuc = true;
				activity.changeTitleState2(0);
				activity.requestEventData();
				activity.requestMessageData();
			}

		} else {
			activity.letUserOnline();
		}
	}

	@Override
	public void onInitFailed(String arg0) {

		Logger.i("ConversationActivity",
				"onCreate() letUserOnline failed " + arg0);
		activity.isOnlineSuc = false;
		// As in LoginListener, only these two strings mark the network as lost; other failures
		// just clear isOnlineSuc.
		if(arg0.equals("unknow") || arg0.equals("timed out")){
			activity.isNetWork = false;
			activity.changeTipState(3,true);
			activity.loadLocalData();
		}

	}

}
