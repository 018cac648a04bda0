/*
 * Passes each selected page index unchanged to HomeMenuFragment.selectTab, so page order must
 * match tab order.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the title of the page swiped to.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeMenuFragment fragment;

    PageChangeListener(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
