/*
 * Listens to the poster pager of a BannerListView and, on every page change, resets the background
 * of each dot in its circleLayout, so exactly one dot carries the selected drawable.
 */
package com.brivavo.buyinhand.widget;

import android.support.v4.view.ViewPager;

import com.brivavo.buyinhand.R;

/**
 * Marks the dot of the poster shown; the pager's positions run past the poster count, so the
 * position is taken modulo the number of dots.
 */
class PosterPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final BannerListView list;

    PosterPageChangeListener(BannerListView list) {
        this.list = list;
    }

    @Override
    public void onPageSelected(int position) {
        int count = list.circleLayout.getChildCount();
        // With three dots, position 7 marks dot 7 % 3 = 1. With no dots the body never runs, so no
        // modulo by zero is evaluated.
        for (int i = 0; i < count; i++) {
            list.circleLayout.getChildAt(i).setBackgroundResource(
                    i == position % count ? R.drawable.home_ellipse_d : R.drawable.home_ellipse_s);
        }
    }
}
