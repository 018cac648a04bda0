/*
 * Carries a pending leave message through a media upload, for the case where no agent is online.
 * On success the uploaded url is put under "path" and the message is posted as a leave message
 * through the client. On failure the message is stored with status "failure", and the sender is
 * told if a callback was given.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.callback.MessageDeliveryCallback;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.model.ChatMessage;

import java.util.Map;

/**
 * Bridges a finished media upload to posting a leave message.
 */
class LeaveMessageUploadCallback implements Callback {
    final MCClient client;
    private final Map params;
    private final ChatMessage message;
    private final MessageDeliveryCallback callback;

    LeaveMessageUploadCallback(MCClient client, Map params, ChatMessage message, MessageDeliveryCallback callback) {
        this.client = client;
        this.params = params;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url) {
        // Writes into the caller's params map, so the caller's map sees the added path too.
        params.put("path", url);
        client.postLeaveMessage(message, params, callback);
    }

    @Override
    public void onFailure(String error) {
        // The failure status is saved before the callback runs, so the callback sees it already
        // stored.
        message.setStatus("failure");
        ChatMessageDao.getInstance().update(message);
        // A null callback is accepted here: the failure is still stored, and only the notification
        // is skipped.
        if (callback != null) {
            callback.onFailure(message, error);
        }
    }
}
