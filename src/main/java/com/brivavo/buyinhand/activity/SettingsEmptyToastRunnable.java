package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.ToastUtil;

/**
 * Shows a toast with the text held in message on the share listener's activity.
 */
class SettingsEmptyToastRunnable implements Runnable {

    final SettingsActivity.ShareListener owner;

    SettingsEmptyToastRunnable(SettingsActivity.ShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String message = "";
        ToastUtil.show(owner.activity, message);
    }

}
