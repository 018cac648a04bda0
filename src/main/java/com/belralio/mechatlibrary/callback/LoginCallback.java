/*
 * Implementations write only onLetUserOnlineSucceeded and onLetUserOnlineFailed. The defaults
 * onResult and onFailure forward their arguments unchanged, so the service flag and the session
 * reach the screen as the library gave them.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.model.ChatSession;

/**
 * Result of putting the user online. The library calls onResult/onFailure, which reach the screen's
 * onLetUserOnlineSucceeded/onLetUserOnlineFailed.
 */
public interface LoginCallback {

    void onLetUserOnlineSucceeded(boolean hasOnlineService, ChatSession session);

    void onLetUserOnlineFailed(String reason);

    /**
     * hasService false: no agent is online (session null), messages become leave messages.
     */
    default void onResult(boolean hasService, ChatSession session) {
        onLetUserOnlineSucceeded(hasService, session);
    }

    default void onFailure(String reason) {
        onLetUserOnlineFailed(reason);
    }
}
