/*
 * Applies the server's answer to a leave-message send to the ChatMessage the handler was built
 * with. The status becomes "arrived" or "failure", the row is written through ChatMessageDao, and
 * the optional MessageDeliveryCallback hears the outcome with that same message object. Both HTTP
 * failures and a false success flag count as failure.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.callback.BaseJsonHandler;
import com.belralio.mechatlibrary.callback.MessageDeliveryCallback;
import com.belralio.mechatlibrary.db.ChatMessageDao;
import com.belralio.mechatlibrary.model.ChatMessage;
import com.belralio.mechatlibrary.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LeaveMessageResponseHandler extends BaseJsonHandler {
    final MCClient client;
    private final MessageDeliveryCallback callback;
    private final ChatMessage message;

    LeaveMessageResponseHandler(MCClient client, MessageDeliveryCallback callback, ChatMessage message) {
        this.client = client;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug("ChatClient", "sendLeaveMessage suc response = " + response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                if (callback != null) {
                    // The status is set before the update, so the stored row and the object passed
                    // to onSuccess agree.
                    message.setStatus("arrived");
                    ChatMessageDao.getInstance().update(message);
                    callback.onSuccess(message);
                }
            } else {
                // On a false flag the failure status is saved first, whether or not a callback
                // exists. The raw response text is the reason passed on.
                message.setStatus("failure");
                ChatMessageDao.getInstance().update(message);
                if (callback != null) {
                    callback.onFailure(message, response.toString());
                }
                Logger.error("ChatClient", response.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse, String responseString, String statusStr) {
        super.onFailure(errorResponse, responseString, statusStr);
        Logger.debug("ChatClient", "sendLeaveMessage failed = " + statusStr);
        message.setStatus("failure");
        ChatMessageDao.getInstance().update(message);
        if (callback != null) {
            callback.onFailure(message, responseString);
        }
    }
}
