/*
 * Converts between the chat server's JSON and the library's model objects. parseMessage chooses
 * the message class from the type suffix and the sender from its prefix. parseEvents keeps only
 * the three known event types, and parseSession fills a session from the online reply. All of them
 * read optional fields through getString, so a missing or JSON-null field becomes a Java null;
 * toJson goes the other way for a flat string map.
 */
package com.belralio.mechatlibrary.util;

import com.belralio.mechatlibrary.model.AllocUsEvent;
import com.belralio.mechatlibrary.model.ChatEvent;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.model.ImageMessage;
import com.belralio.mechatlibrary.model.ReAllocUsEvent;
import com.belralio.mechatlibrary.model.RedirectEvent;
import com.belralio.mechatlibrary.model.TextMessage;
import com.belralio.mechatlibrary.model.VoiceFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON of the chat server to and from the library's model.
 * <ul>
 * <li>message: {"_id", "type", "content", "path", "duration", "createdTime", "usid"}; a type
 * starting with "us_" comes from the agent, others ("ur_...") from the user; a type ending in
 * "image" is a picture and "voice" a voice message whose file is at "path", others are text;
 * createdTime is in milliseconds.</li>
 * <li>event: {"_id", "type" ("alloc_us", "redirect", "re_alloc_us"), "createdTime", "usid", "usname",
 * "usavatar", and for a transfer "oldUsid", "oldUsname", "oldUsavatar"}.</li>
 * <li>session (the online reply): {"sessionid", "token", "usid", "usname", "usavatar", "usstatus"}.</li>
 * </ul>
 */
public class JsonUtil {

    /**
     * The map as a JSON object; null for a null or empty map.
     */
    public static String toJson(Map<String, String> map) {
        // Callers get null rather than "{}" when there is nothing to send.
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // A failed put is logged, and the entries added so far are still returned.
            Logger.warn("JsonUtil", "toJson " + e);
        }
        return json.toString();
    }

    /**
     * The value as a string, or null when the key is absent or null.
     */
    public static String getString(String key, JSONObject json) {
        // has and isNull are both checked so that a JSON null yields null, not the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static ChatMessage parseMessage(JSONObject json) throws JSONException {
        // A missing type becomes "", which neither suffix matches, so the message is parsed as
        // user text.
        String type = json.optString("type", "");
        ChatMessage message;
        // Only the suffix is checked, so us_image and ur_image both become an ImageMessage.
        if (type.endsWith("image")) {
            ImageMessage image = new ImageMessage();
            image.setUrl(getString("path", json));
            message = image;
        } else if (type.endsWith("voice")) {
            VoiceFile voice = new VoiceFile();
            voice.setUrl(getString("path", json));
            // duration defaults to 0 when it is absent or not a number.
            voice.setDuration(json.optInt("duration", 0));
            message = voice;
        } else {
            message = new TextMessage(getString("content", json));
        }
        // getString throws JSONException when there is no _id, so such a message fails the whole
        // parse.
        message.setId(json.getString("_id"));
        String createdTime = getString("createdTime", json);
        // Without createdTime the model keeps its own default time.
        if (createdTime != null) {
            message.setCreatedTime(createdTime);
        }
        // 1 marks an agent message (us_ prefix), 0 any other.
        message.setFromType(type.startsWith("us_") ? 1 : 0);
        message.setAgentId(getString("usid", json));
        message.setStatus("arrived");
        return message;
    }

    /**
     * The events of known types, in the server's order; others are skipped.
     */
    public static List<ChatEvent> parseEvents(JSONArray array) throws JSONException {
        List<ChatEvent> events = new ArrayList<ChatEvent>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // optString gives "" for a missing type, which matches none of the branches and is
            // skipped.
            String type = json.optString("type");
            ChatEvent event;
            if ("alloc_us".equals(type)) {
                AllocUsEvent alloc = new AllocUsEvent();
                // Only usid and usname are read for an assignment event.
                alloc.setUsid(getString("usid", json));
                alloc.setName(getString("usname", json));
                event = alloc;
            } else if ("redirect".equals(type)) {
                RedirectEvent redirect = new RedirectEvent();
                redirect.setOldServiceId(getString("oldUsid", json));
                redirect.setOldServiceName(getString("oldUsname", json));
                redirect.setOldServiceAvatar(getString("oldUsavatar", json));
                redirect.setNewServiceId(getString("usid", json));
                redirect.setNewServiceName(getString("usname", json));
                redirect.setNewServiceAvatar(getString("usavatar", json));
                event = redirect;
            } else if ("re_alloc_us".equals(type)) {
                ReAllocUsEvent reAlloc = new ReAllocUsEvent();
                reAlloc.setServiceId(getString("usid", json));
                reAlloc.setServiceName(getString("usname", json));
                reAlloc.setServiceAvatar(getString("usavatar", json));
                event = reAlloc;
            } else {
                // Unknown types are skipped before _id is read, so they need no id; a known type
                // without _id throws, and no list is returned.
                continue;
            }
            event.setId(json.getString("_id"));
            String createdTime = getString("createdTime", json);
            if (createdTime != null) {
                event.setTime(createdTime);
            }
            events.add(event);
        }
        return events;
    }

    /**
     * The session the online reply opened; without a "token" the session id serves as token.
     */
    public static ChatSession parseSession(JSONObject json) {
        ChatSession session = new ChatSession();
        session.setId(getString("sessionid", json));
        String token = getString("token", json);
        // Missing fields stay null and nothing throws. For {"sessionid":"s1"} without a token,
        // both id and token are s1.
        session.setSessionToken(token != null ? token : session.getId());
        session.setServiceId(getString("usid", json));
        session.setServiceName(getString("usname", json));
        session.setServiceAvatar(getString("usavatar", json));
        session.setUsStatus(getString("usstatus", json));
        return session;
    }
}
