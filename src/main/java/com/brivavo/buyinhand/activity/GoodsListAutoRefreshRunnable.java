/*
 * Triggers the goods list's pull-to-refresh from code, so the list loads without a manual pull.
 */
package com.brivavo.buyinhand.activity;

class GoodsListAutoRefreshRunnable implements Runnable {
    final GoodsListActivity activity; // cache outer class

    GoodsListAutoRefreshRunnable(GoodsListActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void run() {
        activity.ptrLayout.autoRefresh(true);
    }
}
