/*
 * Turns the HTTP result of an attribute update into a ConfigListener call, ignoring status codes
 * and response bodies.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belralio.mechatlibrary.callback.ConfigListener;

import org.apache.http.Header;

/**
 * Handler for http request of config
 */
class ConfigResponseHandler extends AsyncHttpResponseHandler {
    final UserConfig owner;
    private final ConfigListener callback;

    ConfigResponseHandler(UserConfig owner, ConfigListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        if (callback != null) {
            // String concatenation yields "null" when no throwable is given, so that case gets the
            // generic reason; a throwable whose text contains "timed out" is reported as exactly
            // that, and every other failure as "unknow".
            String error = e + "";
            if (error.contains("timed out")) {
                callback.onFailure("timed out");
            } else {
                callback.onFailure("unknow");
            }
        }
    }
}
