package com.brivavo.buyinhand.activity;

/**
 * Deferred call on ptrFrame; post it where views may be touched.
 */
class DelayedRefreshTask implements Runnable {
    final Rotate360ListFragment fragment;

    DelayedRefreshTask(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(true);
    }
}
