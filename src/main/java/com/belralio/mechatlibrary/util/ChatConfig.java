/*
 * Wraps one SharedPreferences file, so every ChatConfig built from any Context shares the same
 * values. Strings set to null are removed, and their getters then return null. Login flags live
 * under keys built from the current unit id and the cookie, so setUnitId, migrateUnitId and
 * setLoggedIn must agree on the unit in use. Writes use apply: they are visible in memory at once
 * and reach disk later.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The chat library's persisted settings (SharedPreferences "mechat_config"): app key, mobile cookie,
 * unit id (spelled getUnitid and getUnitId by the two SDK generations; one value), per-unit login
 * state, the auto-response settings sent by the server, and the display switches.
 */
public class ChatConfig {
    private static final String PREFS = "mechat_config";
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_UNIT_ID = "unitid";
    private static final String KEY_PREVIOUS_UNIT_ID = "previous_unitid";
    private static final String KEY_GROUP_NAME = "group_name";
    /**
     * Followed by a group name, the key holds the last unit id stored while that group was chosen.
     */
    private static final String KEY_GROUP_UNIT_ID = "group_unitid_";
    /**
     * Keys take the form prefix + unit id + "_" + cookie, so unit "u1" and cookie "abc" give
     * "login_u1_abc"; a null unit id is written as "null".
     */
    private static final String KEY_LOGIN = "login_";
    private static final String KEY_URSP_TIME = "ursptime";
    private static final String KEY_URSP_MSG = "urspmsg";
    private static final String KEY_NOTIFY_ALL = "notify_all";
    private static final String KEY_VOICE_ENABLED = "voice_enabled";
    private static final String KEY_SHOW_EVENTS = "show_events";
    private static final String KEY_NEW_SESSION = "new_session";
    private static final String KEY_PAGE_SIZE = "page_size";

    private final SharedPreferences prefs;

    public ChatConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getAppKey() {
        return prefs.getString(KEY_APP_KEY, null);
    }

    public void setAppKey(String appKey) {
        putString(KEY_APP_KEY, appKey);
    }

    public String getCookie() {
        return prefs.getString(KEY_COOKIE, null);
    }

    public void setCookie(String cookie) {
        putString(KEY_COOKIE, cookie);
    }

    public String getUnitId() {
        return prefs.getString(KEY_UNIT_ID, null);
    }

    /**
     * The replaced unit id is remembered as the previous one (a cleared unit id keeps the last real
     * one), and with a group set the unit id is also kept as that group's.
     */
    public void setUnitId(String unitId) {
        // Reads the old value before overwriting it. Starting from "a", setUnitId("b") stores "a"
        // as previous. setUnitId(null) then stores "b" as previous, and a later setUnitId("c")
        // keeps "b", since the current value was null.
        String current = getUnitId();
        if (current != null) {
            putString(KEY_PREVIOUS_UNIT_ID, current);
        }
        putString(KEY_UNIT_ID, unitId);
        String group = getGroupName();
        // A null unit id leaves the group's entry untouched.
        if (group != null && unitId != null) {
            putString(KEY_GROUP_UNIT_ID + group, unitId);
        }
    }

    public String getUnitid() {
        return getUnitId();
    }

    public void setUnitid(String unitId) {
        setUnitId(unitId);
    }

    public String getPreviousUnitId() {
        return prefs.getString(KEY_PREVIOUS_UNIT_ID, null);
    }

    /**
     * Carries the login state recorded under the old unit id over to the new one.
     */
    public void migrateUnitId(String oldUnitId, String newUnitId) {
        if (oldUnitId == null || newUnitId == null || oldUnitId.equals(newUnitId)) {
            return;
        }
        String oldPrefix = KEY_LOGIN + oldUnitId + "_";
        SharedPreferences.Editor editor = prefs.edit();
        // All renames go through one editor applied after the loop. For example, "login_u1_abc"
        // moved to unit "u2" becomes "login_u2_abc", and a value that is not a Boolean becomes
        // false.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(oldPrefix)) {
                String cookie = entry.getKey().substring(oldPrefix.length());
                editor.putBoolean(KEY_LOGIN + newUnitId + "_" + cookie, Boolean.TRUE.equals(entry.getValue()));
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /**
     * Name of the agent group the app chose, or null for the app key's default unit.
     */
    public String getGroupName() {
        return prefs.getString(KEY_GROUP_NAME, null);
    }

    public String getGroupUnitid(String groupName) {
        return prefs.getString(KEY_GROUP_UNIT_ID + groupName, null);
    }

    /**
     * Whether the cookie has logged in to the current unit.
     */
    public boolean isLoggedIn(String cookie) {
        // The key uses the current unit id, so after a unit change this reads false until
        // setLoggedIn or migrateUnitId writes the new key.
        return cookie != null && prefs.getBoolean(KEY_LOGIN + getUnitId() + "_" + cookie, false);
    }

    public boolean isRegistered(String cookie) {
        return isLoggedIn(cookie);
    }

    /**
     * A null cookie is ignored, and this method only ever sets the flag to true.
     */
    public void setLoggedIn(String cookie) {
        if (cookie != null) {
            prefs.edit().putBoolean(KEY_LOGIN + getUnitId() + "_" + cookie, true).apply();
        }
    }

    public void setUrspTime(String urspTime) {
        putString(KEY_URSP_TIME, urspTime);
    }

    public void setUrspMsg(String urspMsg) {
        putString(KEY_URSP_MSG, urspMsg);
    }

    /**
     * Seconds after a sent message at which the server's auto reply is shown, or null.
     */
    public String getAutoResponseTime() {
        return prefs.getString(KEY_URSP_TIME, null);
    }

    public String getAutoResponseMessage() {
        return prefs.getString(KEY_URSP_MSG, null);
    }

    public boolean isNotifyAll() {
        return prefs.getBoolean(KEY_NOTIFY_ALL, false);
    }

    public boolean isVoiceEnabled() {
        // Voice and event rows default to on and notify-all to off; this class has no setters for
        // these three switches.
        return prefs.getBoolean(KEY_VOICE_ENABLED, true);
    }

    public boolean isShowEvents() {
        return prefs.getBoolean(KEY_SHOW_EVENTS, true);
    }

    public boolean isNewSession() {
        return prefs.getBoolean(KEY_NEW_SESSION, true);
    }

    public void setNewSession(boolean newSession) {
        prefs.edit().putBoolean(KEY_NEW_SESSION, newSession).apply();
    }

    /**
     * Number of older messages loaded per page when the list is scrolled to the top.
     */
    public int getPageSize() {
        // 20 when no value is stored.
        return prefs.getInt(KEY_PAGE_SIZE, 20);
    }
}
