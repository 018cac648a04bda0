/*
 * Reloads the cart when one of the cart-refresh or login-info broadcasts arrives, re-registering
 * for both actions afterwards.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ShoppingCarRefreshReceiver extends BroadcastReceiver {

    final ShoppingCarFragment fragment;

    ShoppingCarRefreshReceiver(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 重新加载前先注销接收器，加载后再重新注册
        try {
            // unregisterReceiver throws if the receiver is not registered, so that error is
            // ignored here.
            fragment.getActivity().unregisterReceiver(fragment.refreshReceiver);
        } catch (Exception ignored) {}
        fragment.loadCart();
        // Registration uses the same two actions, so the receiver keeps hearing both events.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        fragment.getActivity().registerReceiver(fragment.refreshReceiver, filter);
    }

}
