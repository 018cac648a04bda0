/*
 * Merges fetched message history into the conversation activity, then marks message data ready and
 * lets tryInitDatas join it with the event data.
 */
package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.callback.MessageListCallback;
import com.belralio.mechatlibrary.util.Logger;

import java.util.List;

class MessageListListener implements MessageListCallback {

	final ConversationActivity activity;

	MessageListListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestMessageDataFailed(String arg0) {
	}


	@Override
	public void onRequestMessageDataSucceeded(List<ChatMessage> messageList) {


		if (messageList.size() > 0) {
			// The first entry's id becomes oldestMessageId; an empty list keeps the previous
			// value.
			activity.oldestMessageId = messageList.get(0).getId();
			Logger.d("ConversationActivity", "messageList.size() = " + messageList.size());
			Logger.d("ConversationActivity", "first msg id = " + activity.oldestMessageId);
		}

		if (!activity.sessionConfig.isNewSession()) {
			activity.removeVoiceMessages(messageList);
		}

		for(ChatMessage m : messageList){
			// Type 2 messages are also queued in pendingMessages, and any still marked "sending"
			// becomes "failure", so a message left mid-send shows as failed.
			if(m.getMessageType() == 2){
				activity.pendingMessages.add(m);
				if(m.getStatus().equals("sending")){
					m.setStatus("failure");
				}
			}
		}
		activity.messages.addAll(messageList);
		activity.isInitDataSuc = true;
		// Setting isInitDataSuc lets tryInitDatas join with the event data in either order.
		activity.tryInitDatas();
		Logger.i("ConversationActivity",
				"requestMessageData ok");

	}

}
