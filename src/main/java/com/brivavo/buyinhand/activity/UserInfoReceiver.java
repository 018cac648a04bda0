/*
 * On any broadcast it receives, it reloads the profile user info and re-registers the fragment's
 * refreshReceiver for the order count and login info actions.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class UserInfoReceiver extends BroadcastReceiver {

    final ProfileFragment fragment;

    UserInfoReceiver(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Unregisters first and ignores the exception thrown when the receiver is not
            // registered, so the registration below starts from a known state.
            fragment.getActivity().unregisterReceiver(fragment.refreshReceiver);
        } catch (Exception e) {
            // ignore
        }
        fragment.loadUserInfo();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM");
        mFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        fragment.getActivity().registerReceiver(fragment.refreshReceiver, mFilter);
    }
}
