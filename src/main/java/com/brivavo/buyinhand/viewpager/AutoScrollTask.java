/*
 * Advances the pager one page, then posts itself again on the pager's handler after the pager's
 * interval, so it repeats until it is removed from that handler.
 */
package com.brivavo.buyinhand.viewpager;

class AutoScrollTask implements Runnable {

    final AutoScrollViewPager viewPager;

    AutoScrollTask(AutoScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        viewPager.scrollToNext();
        viewPager.handler.postDelayed(this, viewPager.interval);
    }
}
