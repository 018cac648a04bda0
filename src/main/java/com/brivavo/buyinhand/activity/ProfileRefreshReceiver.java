/*
 * On each broadcast it receives, it refreshes the fragment's login state and then reloads the user
 * info, in that order. The intent's contents are not read.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileRefreshReceiver extends BroadcastReceiver {
    final NewProfileFragment fragment;

    ProfileRefreshReceiver(NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshLoginState();
        fragment.loadUserInfo();
    }
}
