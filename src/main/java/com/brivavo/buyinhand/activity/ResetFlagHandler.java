package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Clears isReady on any message. The message's what and obj are ignored, so every delivered
 * message ends the wait.
 */
class ResetFlagHandler extends Handler {
    final MainMenuFragmentAdaptedSb owner;

    ResetFlagHandler(MainMenuFragmentAdaptedSb owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.isReady = false;
    }
}
