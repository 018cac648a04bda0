/*
 * Only the two screen-side methods are abstract. onSuccess and onFailure pass the message and
 * reason straight to them, so the screen receives the very message object the library sent.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.model.ChatMessage;

/**
 * Result of sending a message to the online agent. The library calls onSuccess/onFailure, which
 * reach the screen's onSendMessageSucceeded/onSendMessageFailed.
 */
public interface MessageCallback {

    void onSendMessageSucceeded(ChatMessage message);

    void onSendMessageFailed(ChatMessage message, String reason);

    default void onSuccess(ChatMessage message) {
        onSendMessageSucceeded(message);
    }

    /**
     * reason: "timed out", "unknow", "no service online" or the server's reply.
     */
    default void onFailure(ChatMessage message, String reason) {
        onSendMessageFailed(message, reason);
    }
}
