package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.callback.MessageDeliveryCallback;
import com.belralio.mechatlibrary.util.Logger;

/**
 * Sets the status of one sent message when its delivery succeeds or fails, then refreshes the list
 * and moves it toward the end.
 */
class MessageDeliveryListener implements MessageDeliveryCallback {

	final ConversationActivity activity;
	private final ChatMessage message;

	MessageDeliveryListener(ConversationActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onMessageArrived(ChatMessage arg0) {
		// The message captured at construction is changed, not the callback argument, so the
		// status lands on the object given when this listener was made.
		message.setStatus("arrived");
		activity.messageAdapter.notifyDataSetChanged();
		activity.messageListView.setSelection(activity.messageListView.getBottom());
	}

	@Override
	public void onMessageFailed(ChatMessage arg0, String arg1) {
		message.setStatus("failure");
		activity.messageAdapter.notifyDataSetChanged();
		activity.messageListView.setSelection(activity.messageListView.getBottom());
		Logger.e("ConversationActivity", arg1);

	}

}
