package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Clears the activity's pending-exit flag when a message arrives, so a later press starts over.
 */
class SlidingMenuHandler extends Handler {

    final SlidingMenuFragmentActivity activity;

    SlidingMenuHandler(SlidingMenuFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }

}
