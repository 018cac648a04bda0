/*
 * Item callbacks a pager's item source must provide. AbstractAutoScrollPager implements them and
 * is passed to AutoScrollPagerAdapter as that source.
 */
package com.brivavo.buyinhand.viewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public interface PagerItemSource {

    Parcelable saveState();

    /**
     * Returns the page object that isViewFromObject later matches and destroyItem later receives.
     */
    Object instantiateItem(ViewGroup container, int position);

    void restoreState(Parcelable state, ClassLoader loader);

    void destroyItem(ViewGroup container, int position, Object object);

    boolean isViewFromObject(View view, Object object);
}
