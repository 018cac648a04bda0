/*
 * Gives request handlers one place to react to failure. Each of the three loopj failure callbacks
 * builds the same three values and hands them to the overridable onFailure(JSONObject, String,
 * String), whose default only logs. Success with a JSON object does nothing by default, so a
 * subclass overrides it to use the reply.
 */
package com.belralio.mechatlibrary.callback;

import com.belralio.mechatlibrary.util.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON reply handler that funnels loopj's three failure forms into one hook,
 * onFailure(error, responseString, status): error is the JSON reply if there was one;
 * responseString is the raw reply text, or when there is none "timed out" for a timeout and
 * "unknow" otherwise; status names the HTTP status and the cause.
 */
public class BaseJsonHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(errorResponse, errorResponse == null ? reason(throwable) : errorResponse.toString(),
                status(statusCode, throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // A JSON array reply is never passed as the error object; it reaches the hook only as its
        // text.
        onFailure(null, errorResponse == null ? reason(throwable) : errorResponse.toString(),
                status(statusCode, throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(null, responseString == null ? reason(throwable) : responseString,
                status(statusCode, throwable));
    }

    public void onFailure(JSONObject error, String responseString, String status) {
        Logger.debug("BaseJsonHandler", "request failed " + status);
    }

    private static String reason(Throwable throwable) {
        // Matching is on the throwable's text, so an exception reading "Read timed out" gives
        // "timed out"; a null throwable turns into "null" and gives "unknow".
        return ("" + throwable).contains("timed out") ? "timed out" : "unknow";
    }

    private static String status(int statusCode, Throwable throwable) {
        return statusCode + " " + throwable;
    }
}
