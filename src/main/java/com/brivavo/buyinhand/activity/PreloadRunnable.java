/*
 * Posts message 0 to the fragment's messageHandler. The handler then runs its work on its own
 * looper's thread, whichever thread calls run.
 */
package com.brivavo.buyinhand.activity;

/**
 * Runs on a worker thread after the home view is inflated; the fragment's handler then binds the
 * views and sets up the pages on the main thread.
 */
class PreloadRunnable implements Runnable {
    final HomeMenuFragment fragment;

    PreloadRunnable(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageHandler.sendEmptyMessage(0);
    }
}
