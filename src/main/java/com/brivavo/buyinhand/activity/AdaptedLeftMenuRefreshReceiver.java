/*
 * Reloads the NewLeftMenuFragmentAdaptedSb categories when a refresh broadcast arrives. It
 * unregisters the owner's refreshReceiver first, then registers it again for the category and
 * user-login-info refresh actions.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class AdaptedLeftMenuRefreshReceiver extends BroadcastReceiver {

    final NewLeftMenuFragmentAdaptedSb owner;

    AdaptedLeftMenuRefreshReceiver(NewLeftMenuFragmentAdaptedSb owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from unregistering, such as the receiver not being registered, is
        // swallowed so the reload and re-registration still run.
        try {
            owner.getActivity().unregisterReceiver(owner.refreshReceiver);
        } catch (Exception e) {

        }
        owner.reloadCategories();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_CATE");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        owner.getActivity().registerReceiver(owner.refreshReceiver, filter);
    }
}
