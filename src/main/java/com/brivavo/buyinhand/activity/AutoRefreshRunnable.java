/*
 * Calls autoRefresh(true) on the preferential screen's refresh layout, so running this starts a
 * refresh without the user pulling.
 */
package com.brivavo.buyinhand.activity;

class AutoRefreshRunnable implements Runnable {

    final PreferentialActivity activity;

    AutoRefreshRunnable(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh(true);
    }
}
