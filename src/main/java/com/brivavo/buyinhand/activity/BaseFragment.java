/*
 * Holds the two references an after-sale step fragment uses to reach its host, and setCallback
 * sets both from one object.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.activity.callback.Callback;

/**
 * Base of the after-sale step fragments. The host hands itself in with setCallback before the
 * fragment is added: afterSaleCallback is its action (contact customer service), and
 * afterSaleSource the screen holding the after-sale record, or null when the host is another
 * screen.
 */
public abstract class BaseFragment extends SubscriptionFragment {

    protected Callback afterSaleCallback;
    protected AfterSaleActivity afterSaleSource;

    public void setCallback(Callback callback) {
        afterSaleCallback = callback;
        // A host that is not an AfterSaleActivity still gets its callback, but afterSaleSource is
        // set to null, so no record is read.
        afterSaleSource = callback instanceof AfterSaleActivity ? (AfterSaleActivity) callback : null;
    }
}
