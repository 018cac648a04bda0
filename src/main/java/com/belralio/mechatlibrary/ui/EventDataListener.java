package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.callback.EventDataCallback;
import com.belralio.mechatlibrary.util.Logger;

import java.util.List;

/**
 * Receives the event data that is merged into the conversation list.
 */
class EventDataListener implements EventDataCallback {

	final ConversationActivity activity;

	EventDataListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestEventDataFailed(String arg0) {
		Logger.i("ConversationActivity",
				"requestEventData failed = " + arg0
		);

	}

	@Override
	public void onRequestEventDataSucceeded(List<ChatEvent> eventList) {
		// An empty list keeps the previous oldestEventId. Otherwise the first entry's id is used.
		if(eventList.size()> 0){
			activity.oldestEventId = eventList.get(0).getId();
		}
		activity.messages.addAll( activity.convertEvents(eventList));
		activity.isReceiveEvents = true;
		// This and MessageListListener each set their flag before calling tryInitDatas, so
		// either may arrive first.
		activity.tryInitDatas();
		Logger.i("ConversationActivity", "requestEventData ok");
	}


}
