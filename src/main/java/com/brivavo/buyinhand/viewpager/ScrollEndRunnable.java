/*
 * Ends a scroll on a ViewPagerCompat by setting its scroll state to idle, then calling populate on
 * it.
 */
package com.brivavo.buyinhand.viewpager;

class ScrollEndRunnable implements Runnable {

    final ViewPagerCompat viewPager;

    ScrollEndRunnable(ViewPagerCompat viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        // 0 = idle
        viewPager.setScrollState(0);
        viewPager.populate();
    }
}
