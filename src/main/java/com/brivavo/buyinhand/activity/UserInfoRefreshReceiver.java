/*
 * Reloads the stored user into the 360-rotation show activity when it receives a broadcast, then
 * registers the activity's login receiver for the user-info refresh action.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivavo.buyinhand.util.DbQueries;

class UserInfoRefreshReceiver extends BroadcastReceiver {

    final Rotate360ShowActivity activity;

    UserInfoRefreshReceiver(Rotate360ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // Unregistering a receiver that is not registered throws, and the empty catch lets the
        // reload continue.
        try {
            activity.unregisterReceiver(activity.loginReceiver);
        } catch (Exception ignored) {
        }
        // The user field may become null if no user is stored.
        activity.user = DbQueries.queryUser();
        // Re-registering after the unregister keeps a single registration for the filter.
        activity.registerReceiver(activity.loginReceiver, new IntentFilter(
                "com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
    }
}
