package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.ToastUtil;

class SettingsEmptyToastRunnable implements Runnable {

    final SettingsActivity.ShareActionListener owner;

    SettingsEmptyToastRunnable(SettingsActivity.ShareActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String message = "";
        ToastUtil.show(owner.activity, message);
    }

}
