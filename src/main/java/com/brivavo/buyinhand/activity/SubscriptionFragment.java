/*
 * Gives subclass fragments one composite of Rx subscriptions, created in onCreate and cancelled in
 * onDestroy, so any requests they add end with the fragment.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivavo.buyinhand.util.Logger;

import rx.subscriptions.CompositeSubscription;

public class SubscriptionFragment extends Fragment {

    protected CompositeSubscription subscriptions;
    protected final String tag = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(tag, "Subscription->" + subscriptions.hasSubscriptions());
        // Once unsubscribed, RxJava 1 cancels anything added later at once.
        subscriptions.unsubscribe();
    }
}
