/*
 * Copies the selected page index into FeatureActivity.currentPage, which FeatureTouchListener
 * checks before treating a drag as the way out of the introduction.
 */
package com.brivavo.buyinhand.feature;

import android.support.v4.view.ViewPager;

class FeaturePageListener extends ViewPager.SimpleOnPageChangeListener {

    final FeatureActivity activity;

    FeaturePageListener(FeatureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        super.onPageScrolled(arg0, arg1, arg2);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        super.onPageScrollStateChanged(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Runs whenever the pager settles on a new page, so currentPage follows swipes as well as
        // programmatic changes.
        activity.currentPage = arg0;
    }


}
