/*
 * Groups the calls that change who the conversation belongs to. It keeps the application context
 * and a ChatConfig built from the given context. Each method touches one thing: the in-memory
 * ChatSession, the stored messages and events, or the new-session flag. Only reset calls another
 * method, and it runs prepare first.
 */
package com.belralio.mechatlibrary.db;

import android.content.Context;

import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.util.ChatConfig;

/**
 * Starts the conversation of the current identity (mobile cookie and unit id).
 * <ul>
 * <li>prepare: a new unit id is being set up; the agent session held in memory belongs to the old
 * one and is dropped.</li>
 * <li>reset: a new app user; besides the agent session, the messages and events stored for the
 * previous user are dropped (the server gives the new cookie its own history).</li>
 * <li>start: the session is marked new (ChatConfig.isNewSession).</li>
 * <li>flush and clear close a start that failed: flush ends the new-session mark, clear drops the
 * agent session.</li>
 * </ul>
 */
public class SessionStarter {
    private final Context context;
    private final ChatConfig config;

    public SessionStarter(Context context) {
        // Keeping the application context means the stores opened in reset receive a context that
        // lives as long as the app.
        this.context = context.getApplicationContext();
        this.config = new ChatConfig(context);
    }

    public void prepare() {
        ChatSession.setInstance(null);
    }

    public void reset() {
        prepare();
        // Passing the context here also opens the stores, so the clear reaches the device tables
        // even when no context was known before.
        ChatMessageDao.getInstance(context).clear();
        EventDao.getInstance(context).clear();
    }

    public void start() {
        config.setNewSession(true);
    }

    public void flush() {
        config.setNewSession(false);
    }

    public void clear() {
        ChatSession.setInstance(null);
    }
}
