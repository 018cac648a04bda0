/*
 * Rx callback that shows the given dialog when invoked, skipping a null dialog or one already on
 * screen, so repeated calls are harmless.
 */
package com.brivavo.buyinhand.infrastructure.rx.funcitions;

import android.app.Dialog;

import rx.functions.Action0;

public class DialogSubscribeAction implements Action0 {
    private Dialog dialog;

    public DialogSubscribeAction(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
