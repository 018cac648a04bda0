/*
 * Only onMessageArrived and onMessageFailed are abstract; the short-named defaults forward the
 * message and reason to them unchanged, so the library can call either name.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.model.ChatMessage;

/**
 * Result of leaving a message while no agent is online. The library calls onSuccess/onFailure, which
 * reach the screen's onMessageArrived/onMessageFailed.
 */
public interface MessageDeliveryCallback {

    void onMessageArrived(ChatMessage message);

    void onMessageFailed(ChatMessage message, String reason);

    default void onSuccess(ChatMessage message) {
        onMessageArrived(message);
    }

    default void onFailure(ChatMessage message, String reason) {
        onMessageFailed(message, reason);
    }
}
