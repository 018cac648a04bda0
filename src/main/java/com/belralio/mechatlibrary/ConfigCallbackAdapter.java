/*
 * Carries a pending attribute update across device registration: once registration succeeds it
 * resumes the update on its owner with the same captured parameters, config and listener, and on
 * failure it passes the reason to the listener.
 */
package com.belralio.mechatlibrary;

import com.belralio.mechatlibrary.callback.ConfigListener;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.belralio.mechatlibrary.util.ChatConfig;

import java.util.Map;

/**
 * Adapter for config callback
 */
class ConfigCallbackAdapter implements ResultCallback {
    final UserConfig owner;
    private final Map param;
    private final ChatConfig config;
    private final ConfigListener callback;

    ConfigCallbackAdapter(UserConfig owner, Map param, ChatConfig config, ConfigListener callback) {
        this.owner = owner;
        this.param = param;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // The registration result text is ignored; only the success itself matters here.
        owner.requestUpdate(param, config, callback);
    }

    @Override
    public void onFailure(String reason) {
        if (callback != null) {
            callback.onFailure(reason);
        }
    }
}
