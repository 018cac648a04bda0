/*
 * Handles the JSON reply of an app-key check. When the server's success flag is false, it clears
 * the stored unit id, stores the key it was built with, and prepares and then starts a
 * SessionStarter on its context. A true flag changes nothing here.
 */
package com.belralio.mechatlibrary;

import android.content.Context;

import com.belralio.mechatlibrary.callback.BaseJsonHandler;
import com.belralio.mechatlibrary.db.SessionStarter;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.WarnLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AppKeyCheckResponseHandler extends BaseJsonHandler {
    private final String appKey;
    private final Context context;

    AppKeyCheckResponseHandler(String appKey, Context context) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug("ChatClient", "getUnitid suc respons = " + response);
        try {
            // getBoolean throws when success is missing or not a boolean, which sends control to
            // the catch below.
            boolean success = response.getBoolean("success");
            if (!success) {
                WarnLog.warn("ChatClient", "appKey is unavailable");
                // The unit id is cleared and the key is stored before prepare and start, so both
                // changes are already saved when the starter runs.
                MCClient.spManager.setUnitId(null);
                MCClient.spManager.setAppKey(appKey);
                SessionStarter sessionStarter = new SessionStarter(context);
                sessionStarter.prepare();
                sessionStarter.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
