/*
 * Accepts any HTTP reply and drops it: both callbacks are empty, so a request sent with this
 * handler produces no result anywhere.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {
    final MCClient client;

    EmptyResponseHandler(MCClient client) {
        this.client = client;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
