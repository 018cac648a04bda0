/*
 * Process-wide holder that keeps chat messages and events in memory so broadcast receivers can
 * fetch them by id, and builds broadcast action names scoped by the app key. init must run once
 * with a Context before getInstance returns anything but null, and later init calls keep the first
 * instance. Each map hands out items one id at a time: fetching a different id drops the entry
 * fetched last.
 */
package com.belralio.mechatlibrary;

import android.content.Context;

import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class MechatManager {
    private static MechatManager instance;
    private Map<String, ChatMessage> messageMap;
    private String currentMessageId;
    private Map<String, ChatEvent> eventMap;
    private String currentEventId;
    private String appKey;

    private MechatManager(Context context) {
        messageMap = new HashMap<>();
        eventMap = new HashMap<>();
        appKey = AppUtil.getAppKey(context);
        currentMessageId = "";
        currentEventId = "";
    }

    public static MechatManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new MechatManager(context);
        }
    }

    public ChatMessage getMessage(String messageId) {
        ChatMessage message = messageMap.get(messageId);
        // Eviction runs after the lookup, so asking for the same id again still finds it; e.g.
        // getMessage("a") then getMessage("b") removes "a", and a later getMessage("a") returns
        // null.
        if (currentMessageId != null && !currentMessageId.equals(messageId)) {
            messageMap.remove(currentMessageId);
        }
        currentMessageId = messageId;
        return message;
    }

    protected void addEvent(ChatEvent event) {
        eventMap.put(event.getId(), event);
    }

    protected void addMessage(ChatMessage message) {
        messageMap.put(message.getId(), message);
    }

    public ChatEvent getEvent(String eventId) {
        ChatEvent event = eventMap.get(eventId);
        if (currentEventId != null && !currentEventId.equals(eventId)) {
            eventMap.remove(currentEventId);
        }
        currentEventId = eventId;
        return event;
    }

    /**
     * Each action name ends with the app key read at init, e.g. "new_message_received_action"
     * followed by that key.
     */
    public String getNewMessageAction() {
        return "new_message_received_action" + appKey;
    }

    public String getInputtingAction() {
        return "service_inputting_action" + appKey;
    }

    public String getRedirectAction() {
        return "user_is_redirected_action" + appKey;
    }

    public String getReallocationAction() {
        return "re_allocation_action" + appKey;
    }

    public String getLeaveMessageAction() {
        return "leave_message_action" + appKey;
    }
}
