/*
 * Refreshes the message list after each send attempt. A failure with "no service online" also
 * shows tip 0 and sets input state 0.
 */
package com.belralio.mechatlibrary.ui;

import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.callback.MessageCallback;
import com.belralio.mechatlibrary.util.Logger;

class MessageSendListener implements MessageCallback {

	final ConversationActivity activity;

	MessageSendListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendMessageSucceeded(ChatMessage message) {

		activity.messageAdapter.notifyDataSetChanged();
		Logger.e("ConversationActivity", "send msg suc");
	}

	@Override
	public void onSendMessageFailed(ChatMessage message, String arg1) {

		activity.messageAdapter.notifyDataSetChanged();
		// "timed out" and "unknow" get only the refresh, and so does any other unmatched failure
		// string.
		if(arg1.equals("timed out") || arg1.equals("unknow")){
			// network errors need no further action here
		}
		else if("no service online".equals(arg1)){
			activity.changeTipState(0,true);
			activity.changeInputState2(0);
		}

	}
}
