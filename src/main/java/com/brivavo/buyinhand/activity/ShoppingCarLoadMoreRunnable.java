package com.brivavo.buyinhand.activity;

/**
 * Marks the cart list as having no more items, run after a delay by ShoppingCarLoadMoreListener.
 */
class ShoppingCarLoadMoreRunnable implements Runnable {

    final ShoppingCarLoadMoreListener listener;

    ShoppingCarLoadMoreRunnable(ShoppingCarLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.setNoMore(true);
    }

}
