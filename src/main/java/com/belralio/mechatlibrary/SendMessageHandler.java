/*
 * Completes the sending of one chat message from the server's reply. On a successful reply it
 * stores the server's message id and time, marks the message arrived, records a reallocation event
 * if the reply names a different service, reports success and then arms the delayed auto response.
 * On an unsuccessful reply or a request failure it marks the message failed, saves it and reports
 * the failure.
 */
package com.belralio.mechatlibrary;

import android.content.Intent;
import android.os.Message;

import com.belralio.mechatlibrary.callback.BaseJsonHandler;
import com.belralio.mechatlibrary.callback.MessageCallback;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.ReAllocUsEvent;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for send message response
 */
class SendMessageHandler extends BaseJsonHandler {
    private final ChatMessage message;
    private final MessageCallback callback;
    final MCClient service;

    SendMessageHandler(MCClient service, ChatMessage message, MessageCallback callback) {
        this.service = service;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug("MeChatClient", "sendMCMessage response = " + response);
        try {
            // A reply missing success or msgid throws JSONException, which is only printed, so the
            // callback is never invoked for that reply.
            boolean success = response.getBoolean("success");
            if (success) {
                Logger.debug("MeChatClient", "sendMCMessage suc");
                String newMessageId = response.getString("msgid");
                // optString with a null fallback keeps the message's existing time when
                // createdTime is absent.
                String sendTime = response.optString("createdTime", null);
                if (sendTime != null) {
                    message.setCreatedTime(sendTime);
                }
                message.setStatus("arrived");
                // Replaces the message's stored id with the server-issued msgid.
                service.messageDb.updateMessageId(message, newMessageId);
                Logger.debug("MeChatClient", "suc save id = " + message.getId() + "   new id = " + newMessageId);
                // handle if user be redirected
                if (response.has("usname")) {
                    String newUserName = response.getString("usname");
                    // The event is raised only when the reply's service name differs from the
                    // session's; a matching name leaves the session untouched.
                    if (!newUserName.equals(ChatSession.getInstance().getServiceName())) {
                        ChatSession session = ChatSession.getInstance();
                        session.setServiceName(newUserName);
                        String newUserId = JsonUtil.getString("usid", response);
                        session.setServiceId(newUserId);
                        String newUserAvatar = JsonUtil.getString("usavatar", response);
                        session.setServiceAvatar(newUserAvatar);
                        ChatSession.setInstance(session);

                        ReAllocUsEvent event = new ReAllocUsEvent();
                        // Built from the session after its setters ran, so the event carries the
                        // new service details.
                        event.setServiceAvatar(session.getServiceAvatar());
                        event.setServiceName(session.getServiceName());
                        event.setServiceId(session.getServiceId());
                        service.eventDb.saveEvent(event);
                        MechatManager.getInstance().addEvent(event);

                        Intent intent = new Intent(MechatManager.getInstance().getReallocationAction());
                        intent.putExtra("eventId", event.getId());
                        MCClient.appContext.sendBroadcast(intent);
                        Logger.debug("MeChatClient", "sendMCMessage REALLOCATION_EVENT");
                    }
                }
                // The callback runs before auto response scheduling, and only for a successful
                // reply.
                callback.onSuccess(message);

                // auto_response setting
                String urspMsg = MCClient.spManager.getAutoResponseMessage();
                String urspTime = MCClient.spManager.getAutoResponseTime();
                Logger.debug("MeChatClient", "urspMsg = " + urspMsg);
                Logger.debug("MeChatClient", "urspTime = " + urspTime);
                // Scheduling needs both preferences set and a non-blank message. Each new send
                // drops any pending auto response (what 0) before queuing a new one, so only the
                // latest send's timer survives.
                if (urspMsg != null && urspTime != null && !urspMsg.trim().equals("")) {
                    Logger.debug("MeChatClient", "sendMessage AUTO_RESPONSE");
                    MCClient.autoResponseHandler.removeMessages(0);
                    Message handlerMsg = MCClient.autoResponseHandler.obtainMessage();
                    handlerMsg.what = 0;
                    handlerMsg.obj = urspMsg;
                    // A parse error keeps the 10-second default: urspTime "30" gives a 30000 ms
                    // delay, while "abc" gives 10000 ms.
                    int time = 10; // default autoResponse time is 10s
                    try {
                        time = Integer.parseInt(urspTime);
                    } catch (NumberFormatException e) {
                    }
                    MCClient.autoResponseHandler.sendMessageDelayed(handlerMsg, time * 1000);

                }
            } else {
                // A reply with success false is reported as no service online, and the message is
                // saved as failed after the callback runs.
                message.setStatus("failure");
                callback.onFailure(message, "no service online");
                service.messageDb.updateMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject error, String reason, String detail) {
        super.onFailure(error, reason, detail);
        Logger.error("MeChatClient", "sendMCMessage failed" + detail);
        // Here the failed status is saved before the callback is told.
        message.setStatus("failure");
        service.messageDb.updateMessage(message);
        callback.onFailure(message, reason);
    }
}
