package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.SuccessToast;

/**
 * Shows a bottom SuccessToast on the share listener's activity with the text held in popupText.
 */
class SettingsDialogRunnable implements Runnable {

    final SettingsActivity.ShareListener owner;

    SettingsDialogRunnable(SettingsActivity.ShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String popupText = "";
        SuccessToast.showAtBottom(owner.activity, popupText);
    }

}
