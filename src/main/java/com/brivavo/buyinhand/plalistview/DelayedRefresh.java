/*
 * Runnable that starts the fragment's pull-to-refresh frame refreshing on its own, passing true to
 * autoRefresh.
 */
package com.brivavo.buyinhand.plalistview;

class DelayedRefresh implements Runnable {

    final GoodsPblFragment fragment;

    DelayedRefresh(GoodsPblFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(true);
    }
}
