/*
 * Copies the text of a long-pressed message to the clipboard and confirms with a toast.
 */
package com.belralio.mechatlibrary.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.util.ResourceHelper;

class MessageCopyLongClickListener implements AdapterView.OnItemLongClickListener {

	final ConversationActivity activity;

	MessageCopyLongClickListener(ConversationActivity activity) {

		this.activity = activity;
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        String contentText = ((ChatMessage)activity.messages.get(position)).getContent();
        // A message with null content copies nothing and shows no toast.
        if(contentText != null) {
        	ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        	cmb.setText(contentText);
        	Toast.makeText(activity, ResourceHelper.getCopySuccessResId(activity), Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

}
