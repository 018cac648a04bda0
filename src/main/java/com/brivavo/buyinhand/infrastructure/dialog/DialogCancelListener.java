/*
 * Cancel listener that stops an RxJava subscription when its dialog is cancelled, so cancelling
 * abandons the pending work.
 */
package com.brivavo.buyinhand.infrastructure.dialog;

import android.content.DialogInterface;

import rx.Subscription;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    private Subscription subscription;

    public DialogCancelListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check and isUnsubscribed guard let a repeated cancel pass without a second
        // unsubscribe.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
