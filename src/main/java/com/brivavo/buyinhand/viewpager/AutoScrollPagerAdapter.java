/*
 * Passes every page call of a ViewPager on to the pager through PagerItemSource, and itself
 * supplies only the page counts. The item list is kept by reference, so both counts follow any
 * later change to it. The pager still has to be told of a change in the usual PagerAdapter way.
 */
package com.brivavo.buyinhand.viewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Endless adapter of an auto-scrolling pager: it reports a practically unlimited page count and
 * lets the pager build each page, which maps the position onto its items by modulo. getRealCount
 * is the number of items.
 */
public class AutoScrollPagerAdapter<T> extends PagerAdapter {

    /**
     * The caller's list itself, not a copy. getCount and getRealCount read it live.
     */
    private final ArrayList<T> items;
    private final PagerItemSource source;

    public AutoScrollPagerAdapter(ArrayList<T> items, AbstractAutoScrollPager<T> pager) {
        this.items = items;
        this.source = pager;
    }

    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        // An empty list gives 0, so the pager shows nothing. Otherwise the huge count lets the
        // user keep swiping. For example, with 3 items, position 7 shows item 7 % 3 = 1.
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions reach the source unchanged, up to Integer.MAX_VALUE - 1.
        return source.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        source.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return source.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return source.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        source.restoreState(state, loader);
    }
}
