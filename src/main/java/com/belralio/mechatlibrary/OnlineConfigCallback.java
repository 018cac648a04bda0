/*
 * Links a ResultCallback step into the login flow. Any success, whatever its string, calls
 * client.requestOnline with the stored LoginCallback and MCOnlineConfig, while a failure passes
 * its message unchanged to LoginCallback.onFailure.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.callback.LoginCallback;
import com.belralio.mechatlibrary.callback.ResultCallback;

class OnlineConfigCallback implements ResultCallback {
    final MCClient client;
    private final LoginCallback callback;
    private final MCOnlineConfig config;

    OnlineConfigCallback(MCClient client, LoginCallback callback, MCOnlineConfig config) {
        this.client = client;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void onSuccess(String v) {
        client.requestOnline(callback, config);
    }

    @Override
    public void onFailure(String v) {
        callback.onFailure(v);
    }
}
