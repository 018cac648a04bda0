/*
 * Handles the reply to the request that puts a user online. Any reply with a readable success
 * field sets MCClient.isOnline. With a true flag it stores ursptime and urspmsg, parses and sets
 * the current ChatSession, records an alloc_us event for that session in client.eventDb, reports
 * onResult(true, session) and starts MechatService. A false flag reports onResult(false, null),
 * and HTTP failures go to onFailure with "timed out" or "unknow".
 */
package com.belralio.mechatlibrary;

import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.belralio.mechatlibrary.callback.LoginCallback;
import com.belralio.mechatlibrary.model.AllocUsEvent;
import com.belralio.mechatlibrary.model.ChatSession;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OnlineResponseHandler extends JsonHttpResponseHandler {
    final MCClient client;
    private final LoginCallback callback;

    OnlineResponseHandler(MCClient client, LoginCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        String errorMessage = throwable + " " + responseString;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "letUserOnline failed " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "letUserOnline failed " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        // Joining with "" turns a null throwable into "null", so this check cannot throw.
        if (("" + throwable).contains("timed out")) {
            callback.onFailure("timed out");
        } else {
            callback.onFailure("unknow");
        }
        Logger.error("ChatClient", "letUserOnline failed " + errorMessage);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            boolean success = response.getBoolean("success");
            Logger.debug("ChatClient", " online suc response = " + response);
            // isOnline is set after the success field is read but before it is tested, so it
            // becomes true for both a true and a false flag. Only a missing field skips it, by way
            // of the exception.
            MCClient.isOnline = true;
            if (success) {
                // optString with a null fallback stores null when the key is absent, instead of an
                // empty string.
                MCClient.spManager.setUrspTime(response.optString("ursptime", null));
                MCClient.spManager.setUrspMsg(response.optString("urspmsg", null));
                ChatSession session = JsonUtil.parseSession(response);
                ChatSession.setCurrent(session);
                AllocUsEvent allocUsEvent = new AllocUsEvent();
                allocUsEvent.setName(session.getName());
                // The server's timestamp is used when present; otherwise the local clock's epoch
                // milliseconds are stored as decimal text.
                if (response.has("timestamp"))
                    allocUsEvent.setTimestamp(response.getString("timestamp"));
                else
                    allocUsEvent.setTimestamp(System.currentTimeMillis() + "");
                allocUsEvent.setType("alloc_us");
                allocUsEvent.setId(session.getId());
                // The alloc_us event is written before onResult and before the service is started.
                client.eventDb.insert(allocUsEvent);
                callback.onResult(true, session);
                // MechatService is started only on the true branch, after the caller has been
                // told, using the application context kept on MCClient.
                Intent intent = new Intent(MCClient.appContext, MechatService.class);
                MCClient.appContext.startService(intent);
            } else {
                Logger.debug("ChatClient", "online onFailure = no online userver code 105" + response);
                callback.onResult(false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("ChatClient", "online failed catch JSONException" + response);
        }
    }
}
