/*
 * Receives a message-history fetch reply. On a true success flag each object in msgs is parsed
 * with JsonUtil.parseMessage and appended to the caller's list. The whole list is then written
 * with client.messageDb.insertAll and passed to MessageListCallback.onSuccess. A false flag and
 * the three failure overloads call onFailure with "unknow", except that a throwable whose text
 * contains "timed out" reports "timed out".
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.belralio.mechatlibrary.callback.MessageListCallback;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageFetchResponseHandler extends JsonHttpResponseHandler {
    final MCClient client;
    /**
     * Entries the caller already put in this list are kept, and on success they are written to
     * messageDb together with the fetched ones.
     */
    private final List messages;
    private final MessageListCallback callback;

    MessageFetchResponseHandler(MCClient client, List messages, MessageListCallback callback) {
        this.client = client;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        String errorMessage = throwable + " " + responseString;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "getMessageFromNet " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        callback.onFailure("unknow");
        Logger.error("ChatClient", "getMessageFromNet " + errorMessage);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        // Joining with "" turns a null throwable into "null", so a null error cannot make this
        // check throw.
        if (("" + throwable).contains("timed out")) {
            callback.onFailure("timed out");
        } else {
            callback.onFailure("unknow");
        }
        Logger.error("ChatClient", "getMessageFromNet " + errorMessage);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                Logger.debug("ChatClient", "getMessageFromNet suc response = " + response);
                JSONArray messageArray = response.getJSONArray("msgs");
                // Parsing stops at the first bad element. Example: with three entries and the
                // second malformed, one message has been appended when the JSONException jumps to
                // the catch, and neither insertAll nor the callback is reached.
                for (int index = 0; index < messageArray.length(); index++) {
                    ChatMessage messages = JsonUtil.parseMessage(messageArray.getJSONObject(index));
                    this.messages.add(messages);
                }
                // The database write is issued before the callback, and it covers the full list,
                // including any entries the caller passed in.
                client.messageDb.insertAll(this.messages);
                callback.onSuccess(this.messages);
            } else {
                callback.onFailure("unknow");
                Logger.error("ChatClient", "getMessageFromNet failed response = " + response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("ChatClient", "getMessageFromNet failed catch exception response = " + response);
        }
    }
}
