/*
 * Sends user attributes and extra parameters to the chat server. update stores the maps and builds
 * the request from the base app parameters first, then the extra parameters as one JSON string
 * under extraParams, then the attributes. A new appUserId replaces the cookie and restarts the
 * session. An unregistered cookie is registered first, and the post then runs only after
 * registration succeeds, through ConfigCallbackAdapter.
 */
package com.belralio.mechatlibrary;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.belralio.mechatlibrary.callback.ConfigListener;
import com.belralio.mechatlibrary.db.SessionStarter;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.ChatConfig;
import com.belralio.mechatlibrary.util.ChatHttpClient;
import com.belralio.mechatlibrary.util.JsonUtil;
import com.belralio.mechatlibrary.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserConfig {
    private Map<String, String> attrs;
    private Map<String, String> extraParams;

    private void prepareUpdate(Context context, final ConfigListener callback) {
        final ChatConfig config = new ChatConfig(context);
        final Map<String, String> param = new HashMap<>();
        Map<String, String> params = AppUtil.getBaseParams(context);
        param.putAll(params);
        if (extraParams != null) {
            String jsonStr = JsonUtil.toJson(extraParams);
            param.put("extraParams", jsonStr);
        }
        if (attrs != null) {
            String newAppUserId = attrs.get("appUserId");
            if (newAppUserId != null) {
                // a new app user id gets a new cookie and a new session
                config.setCookie(AppUtil.buildCookie(newAppUserId));
                SessionStarter sessionStarter = new SessionStarter(context);
                sessionStarter.reset();
                sessionStarter.start();
            }
            // Attributes are merged last, so an attribute with the same key as a base parameter
            // replaces it.
            param.putAll(attrs);
        }
        // Registration is checked against the cookie as it stands after any appUserId change
        // above.
        if (!config.isRegistered(config.getCookie())) {
            AppUtil.register(context, config.getCookie(), config.getUnitId(), new ConfigCallbackAdapter(this, param, config, callback), config);
        } else {
            requestUpdate(param, config, callback);
        }
    }

    final void requestUpdate(Map<String, String> param, ChatConfig config, ConfigListener callback) {
        RequestParams params = new RequestParams(param);
        // unitid and cookie are set after the map is copied, so same-named keys in the attributes
        // are replaced by the config values.
        params.put("unitid", config.getUnitId());
        params.put("cookie", config.getCookie());
        Logger.debug("MCUserConfig", " requestUpdate param = " + params);
        ChatHttpClient.post("https://chat.example/", "sdk/set/attrs", params, new ConfigResponseHandler(this, callback));
    }

    public void update(Context context, Map<String, String> attributes, Map<String, String> extra,
                       ConfigListener listener) {
        this.attrs = attributes;
        this.extraParams = extra;
        prepareUpdate(context, listener);
    }
}
