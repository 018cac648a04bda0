/*
 * Only the two screen-side methods are abstract; onSuccess and onFailure forward the list or the
 * reason to them unchanged, so the library can call the short names on any implementation.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.model.ChatMessage;

import java.util.List;

/**
 * Recent messages, oldest first. The library calls onSuccess/onFailure, which reach the screen's
 * onRequestMessageDataSucceeded/onRequestMessageDataFailed.
 */
public interface MessageListCallback {

    void onRequestMessageDataSucceeded(List<ChatMessage> messages);

    void onRequestMessageDataFailed(String reason);

    default void onSuccess(List<ChatMessage> messages) {
        onRequestMessageDataSucceeded(messages);
    }

    default void onFailure(String reason) {
        onRequestMessageDataFailed(reason);
    }
}
