package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.SuccessToast;

class SettingsDialogRunnable implements Runnable {

    final SettingsActivity.ShareActionListener owner;

    SettingsDialogRunnable(SettingsActivity.ShareActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String popupText = "";
        SuccessToast.showAtBottom(owner.activity, popupText);
    }

}
