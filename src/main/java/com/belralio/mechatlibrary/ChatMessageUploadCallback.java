/*
 * Carries a pending chat message through a media upload. It holds the client, the request
 * parameters, the message and the sender's callback until the upload reports back. On success the
 * uploaded url becomes the "path" parameter and the message is posted through the client. On
 * failure the message is marked "failure", stored, and the sender's callback is told.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.MCClient.Callback;
import com.belralio.mechatlibrary.callback.MessageCallback;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.model.ChatMessage;

import java.util.Map;

/**
 * Bridges a finished media upload to posting a chat message.
 */
class ChatMessageUploadCallback implements Callback {
    final MCClient client;
    private final Map params;
    private final ChatMessage message;
    private final MessageCallback callback;

    ChatMessageUploadCallback(MCClient client, Map params, ChatMessage message, MessageCallback callback) {
        this.client = client;
        this.params = params;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url) {
        // Writes into the caller's params map, so the caller's map sees the added path too.
        params.put("path", url);
        client.postMessage(message, params, callback);
    }

    @Override
    public void onFailure(String error) {
        // The failure status is saved before the callback runs, so the callback sees it already
        // stored.
        message.setStatus("failure");
        ChatMessageDao.getInstance().update(message);
        // The callback is called without a null check, so it must be non-null here, unlike in
        // LeaveMessageUploadCallback.
        callback.onFailure(message, error);
    }
}
