/*
 * Pager adapter that keeps created page views in a cache keyed by position, so ViewPager can
 * detach and re-attach the same view. instantiateItem calls createView only when the cache has no
 * view for that position. destroyItem detaches the cached view but keeps it in the cache.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    /**
     * Subclasses fill this inside createView; a view not stored here is never removed by
     * destroyItem.
     */
    protected SparseArray<View> views = new SparseArray<>();
    protected List<T> items = new ArrayList<>();

    protected abstract  View createView(final ViewGroup container, final int positon);

    public void addItems(List<T> itemList) {
        items.addAll(itemList);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        View view = views.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = views.get(position);
        if (view == null) {
            view = createView(container, position);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }
}
