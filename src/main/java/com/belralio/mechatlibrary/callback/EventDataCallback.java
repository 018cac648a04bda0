/*
 * Implementations write only the two abstract screen-side methods; the default onSuccess and
 * onFailure forward to them unchanged, so the library can call the short names on any
 * implementation.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.model.ChatEvent;

import java.util.List;

/**
 * Recent session events, oldest first. The library calls onSuccess/onFailure, which reach the
 * screen's onRequestEventDataSucceeded/onRequestEventDataFailed.
 */
public interface EventDataCallback {

    void onRequestEventDataSucceeded(List<ChatEvent> events);

    void onRequestEventDataFailed(String reason);

    default void onSuccess(List<ChatEvent> events) {
        onRequestEventDataSucceeded(events);
    }

    default void onFailure(String reason) {
        onRequestEventDataFailed(reason);
    }
}
