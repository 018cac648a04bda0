/*
 * Posted with a delay by BannerListHandler, it starts the fragment's pull-to-refresh from code so
 * the goods list loads without a user pull.
 */
package com.brivavo.buyinhand.activity;

class BannerAutoRefreshRunnable implements Runnable {
    final BannerListHandler handler; // cache outer class

    BannerAutoRefreshRunnable(BannerListHandler handler) {
        super();
        this.handler = handler; // cache outer class
    }

    @Override
    public void run() {
        handler.fragment.refreshLayout.autoRefresh(true);
    }
}
