/*
 * Handles one poll reply and feeds the result back into the polling service. A successful reply
 * cancels any pending auto response, stores the first message's id in the service's shared msgIds,
 * and dispatches on its type: text or image messages are saved and broadcast, voice messages are
 * saved and downloaded, and typing and redirect notices become broadcasts. Whatever the outcome,
 * onFinish clears the service's polling flag and schedules the next poll, which keeps the poll
 * loop going.
 */
package com.belralio.mechatlibrary;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.RedirectEvent;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for poll response
 */
class PollResponseHandler extends JsonHttpResponseHandler {
    final MechatService service;

    PollResponseHandler(MechatService service) {
        this.service = service;
    }

    /**
     * The three failure overrides only delegate to the base class; the loop carries on because
     * onFinish still runs after them.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
        super.onFailure(statusCode, headers, responseBody, e);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        Logger.debug("MechatService", "poll response = " + response);
        try {
            // A missing success or msgs key throws JSONException, which skips the rest of the
            // handling and is only printed.
            boolean success = response.getBoolean("success");
            if (success) {
                MCClient.getInstance().cancelAutoResponse();
                JSONArray ary = response.getJSONArray("msgs");
                // Only the first entry of msgs is handled per reply; further entries in the same
                // reply are not read.
                if (ary.length() > 0) {
                    JSONObject msg = ary.getJSONObject(0);
                    // msgIds is overwritten before any type check, so every type, typing notices
                    // included, updates it.
                    service.msgIds = service.getJsonString("_id", msg);
                    Logger.debug("MechatService", "poll uploadMsgId = " + service.msgIds);

                    String type = service.getJsonString("type", msg);
                    if ("us_normal".equals(type)
                            || "us_image".equals(type)) {    // 普通文本消息 || 图片消息
                        Logger.debug("MechatService", "us_normal start download voice = " + service.msgIds);
                        ChatMessage chatmsg = JsonUtil.parseMessage(msg);
                        chatmsg.setStatus("arrived");
                        service.msgDb.saveMessage(chatmsg);
                        // A message with content type 2 is broadcast only when the notify-all
                        // preference is set; any other content type is broadcast right after it is
                        // saved.
                        if (2 != chatmsg.getContentType() ||
                                service.spManager.isNotifyAll()) {
                            service.broadcastMessage(chatmsg);
                        }
                    } else if ("us_voice".equals(type)) {    // 语音消息
                        ChatMessage chatmsg = JsonUtil.parseMessage(msg);
                        chatmsg.setStatus("arrived");
                        service.msgDb.saveMessage(chatmsg);
                        Logger.debug("MechatService", "start download voice = " + service.msgIds);
                        // No broadcast here; VoiceDownloadHandler broadcasts the message once the
                        // download succeeds or fails.
                        service.downloadVoice(chatmsg);
                    } else if ("us_inputting".equals(type)) {    // 客服正在输入
                        Intent inputIntent = new Intent(MechatManager.getInstance().getInputtingAction());
                        service.sendBroadcast(inputIntent);
                    } else if ("us_redirect".equals(type)) {    // 重定向消息
                        JSONObject newServiceJson = msg.getJSONObject("userver");
                        String newName = newServiceJson.getString("usname");
                        String newAvatar = newServiceJson.getString("usavatar");
                        String newId = newServiceJson.getString("usid");
                        // The old service details are read before the setters overwrite them, so
                        // the event can carry both the old and the new ones.
                        ChatSession instance = ChatSession.getInstance();
                        String oldAvatar = instance.getServiceAvatar();
                        String oldName = instance.getServiceName();
                        String oldUserId = instance.getServiceId();
                        instance.setServiceName(newName);
                        instance.setServiceAvatar(newAvatar);
                        instance.setServiceId(newId);
                        ChatSession.setInstance(instance);

                        RedirectEvent event = new RedirectEvent();
                        event.setOldServiceAvatar(oldAvatar);
                        event.setOldServiceId(oldUserId);
                        event.setOldServiceName(oldName);
                        event.setNewServiceAvatar(newAvatar);
                        event.setNewServiceName(newName);
                        event.setNewServiceId(newId);
                        // The event is saved and registered with MechatManager before the
                        // broadcast, so a receiver can look it up by the eventId extra through
                        // getEvent.
                        service.eventDb.saveEvent(event);
                        MechatManager.getInstance().addEvent(event);

                        Intent redirectIntent = new Intent(MechatManager.getInstance().getRedirectAction());
                        redirectIntent.putExtra("eventId", event.getId());
                        service.sendBroadcast(redirectIntent);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        Logger.debug("MechatService", "poll onFinish");
        // Runs after success and after every failure alike, so the next poll is scheduled even
        // when a reply could not be parsed.
        service.polling = false;
        service.schedulePoll();
    }
}
