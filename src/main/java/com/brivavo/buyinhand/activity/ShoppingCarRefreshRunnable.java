package com.brivavo.buyinhand.activity;

/**
 * Triggers the cart fragment's pull-to-refresh layout programmatically, with its header shown.
 */
class ShoppingCarRefreshRunnable implements Runnable {

    final ShoppingCarFragment fragment;

    ShoppingCarRefreshRunnable(ShoppingCarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh(true);
    }

}
