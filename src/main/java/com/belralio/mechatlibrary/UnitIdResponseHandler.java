/*
 * Handles the reply of the unit-id lookup that initialises the client. A true success flag marks
 * MCClient as initialised, migrates any previous unit id to the new one, saves the unit id and app
 * key, prepares and starts a SessionStarter, and finishes with AppUtil.completeInit. A false flag
 * reports "appKey is unavailable". Each HTTP failure overload reports to the listener, retries
 * MCClient.init while MCClient.recentCount is positive, and then flushes and clears
 * MCClient.eventCache.
 */
package com.belralio.mechatlibrary;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.belralio.mechatlibrary.callback.ResultCallback;
import com.belralio.mechatlibrary.db.SessionStarter;
import com.belralio.mechatlibrary.util.AppUtil;
import com.belralio.mechatlibrary.util.Logger;
import com.belralio.mechatlibrary.util.WarnLog;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UnitIdResponseHandler extends JsonHttpResponseHandler {
    private final ResultCallback listener;
    private final String appKey;

    UnitIdResponseHandler(String appKey, final ResultCallback listener) {
        this.appKey = appKey;
        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        String errorMessage = throwable + " " + responseString;
        listener.onFailure("unknow");
        Logger.error("ChatClient", "getUnitid failed " + errorMessage);
        WarnLog.warn("ChatClient", "getUnitid failed " + errorMessage);
        // retry the initialization while attempts remain
        if (MCClient.recentCount > 0) {
            // init runs before the count drops. Example: with recentCount at 2, the first two
            // failures each start a new init and the third only reports, because the count is then
            // 0. The same listener is passed on, so it can receive onFailure once for each failed
            // attempt.
            MCClient.init(MCClient.appContext, appKey, listener);
            MCClient.recentCount--;
        }
        // The event cache is flushed and then cleared on every HTTP failure, whether or not a
        // retry was started.
        MCClient.eventCache.flush();
        MCClient.eventCache.clear();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        listener.onFailure("unknow");
        Logger.error("ChatClient", "getUnitid failed " + errorMessage);
        WarnLog.warn("ChatClient", "getUnitid failed " + errorMessage);
        if (MCClient.recentCount > 0) {
            MCClient.init(MCClient.appContext, appKey, listener);
            MCClient.recentCount--;
        }
        MCClient.eventCache.flush();
        MCClient.eventCache.clear();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String errorMessage = throwable + " " + errorResponse;
        // Joining with "" turns a null throwable into "null", so only a throwable whose text
        // contains "timed out" reports a timeout, and a null one cannot throw here.
        if (("" + throwable).contains("timed out")) {
            listener.onFailure("timed out");
        } else {
            listener.onFailure("unknow");
        }
        Logger.error("ChatClient", "getUnitid failed " + errorMessage);
        WarnLog.warn("ChatClient", "getUnitid failed " + errorMessage);
        if (MCClient.recentCount > 0) {
            MCClient.init(MCClient.appContext, appKey, listener);
            MCClient.recentCount--;
        }
        MCClient.eventCache.flush();
        MCClient.eventCache.clear();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        Logger.debug("ChatClient", "getUnitid suc respons = " + response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                String unitid = response.getString("unitid");
                // isInitSuc is set as soon as the unit id has been read, before the saves and the
                // session start that follow.
                MCClient.isInitSuc = true;
                String preUnitId = MCClient.spManager.getPreviousUnitId();
                // A stored previous unit id is migrated to the new one before the new id is saved.
                // When there is none, the migration is skipped.
                if (preUnitId != null) {
                    MCClient.spManager.migrateUnitId(preUnitId, unitid);
                }
                MCClient.spManager.setUnitId(unitid);
                MCClient.spManager.setAppKey(appKey);
                SessionStarter sessionStarter = new SessionStarter(MCClient.appContext);
                sessionStarter.prepare();
                sessionStarter.start();
                // completeInit reads the key and unit id back from spManager, so the two setters
                // above must run before it.
                AppUtil.completeInit(MCClient.appContext, MCClient.spManager.getAppKey(), MCClient.spManager.getUnitId(), listener, MCClient.spManager);
            } else {
                // A rejected key is reported only to the listener; unlike the HTTP failures, it
                // starts no retry and does not flush the event cache.
                listener.onFailure("appKey is unavailable");
                WarnLog.warn("ChatClient", "appKey is unavailable");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
