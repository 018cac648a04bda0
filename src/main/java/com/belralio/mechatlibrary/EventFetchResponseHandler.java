/*
 * Receives the reply to an event fetch and reports through an EventDataCallback. On a true success
 * flag it parses the events array with JsonUtil, appends the events to the caller's list, drops
 * that list's first element, then appends client.eventDb.getLatest(5). It passes the same list to
 * callback.onSuccess. A false flag and each of the three failure overloads call onFailure, with
 * "timed out" only when the throwable's text says so.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.belralio.mechatlibrary.callback.EventDataCallback;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventFetchResponseHandler extends JsonHttpResponseHandler {
    final MCClient client;
    /**
     * This list is owned by the caller; this handler appends to it and hands it back whole, so any
     * entries already in it stay ahead of the fetched ones.
     */
    private final List events;
    private final EventDataCallback callback;

    EventFetchResponseHandler(MCClient client, List events, EventDataCallback callback) {
        this.client = client;
        this.events = events;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        String errorMessage = throwable + " " + responseString;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "getEventFromNet " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "getEventFromNet " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        // Joining with "" turns a null throwable into the text "null", so this check cannot throw.
        // Only a throwable whose text contains "timed out" is reported as a timeout.
        if (("" + throwable).contains("timed out")) {
            callback.onFailure("timed out");
        } else {
            callback.onFailure("unknow");
        }
        Logger.error("ChatClient", "getEventFromNet " + errorMessage);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                Logger.debug("ChatClient", "getEventFromNet suc response = " + response);
                JSONArray eventArray = response.getJSONArray("events");
                List messages = JsonUtil.parseEvents(eventArray);
                events.addAll(messages);
                // Example: with an empty list and three parsed events, the list holds three, the
                // first is removed and two remain before cached events are added. An empty list
                // skips the removal, so remove(0) cannot throw.
                if (events.size() > 0)
                    events.remove(0);
                // Cached events go after the fetched ones, so the callback sees network results
                // first and then the getLatest(5) results.
                List cacheEvents = client.eventDb.getLatest(5);
                events.addAll(cacheEvents);
                callback.onSuccess(events);
            } else {
                callback.onFailure("unknow");
                Logger.error("ChatClient", "getEventFromNet failed response = " + response);
            }
        } catch (JSONException e) {
            // A malformed reply ends here and is only logged; no callback method runs.
            e.printStackTrace();
            Logger.error("ChatClient", "getEventFromNet failed catch exception response = " + response);
        }
    }
}
