package com.brivavo.buyinhand.activity;

/**
 * Deferred call on ptrLayout; post it where views may be touched.
 */
class DelayedRefreshTask implements Runnable {
    final Rotate360ListFragment fragment;

    DelayedRefreshTask(Rotate360ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrLayout.a(true);
    }
}
