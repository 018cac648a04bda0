/*
 * Keeps a list of items and, on each non-empty setItems, wraps them in an AutoScrollPagerAdapter
 * that is given this pager as its PagerItemSource, then installs that adapter. getItem reduces any
 * position modulo the item count, so the very large positions that the auto-scroll base class
 * starts at land on real items. Subclasses must supply instantiateItem. destroyItem removes the
 * page view, and no paging state is saved or restored.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.brivavo.buyinhand.util.ImageLoader;

public abstract class AbstractAutoScrollPager<T> extends AutoScrollViewPager implements PagerItemSource {

    private ArrayList<T> itemList = new ArrayList<T>();
    private AutoScrollPagerAdapter<T> pagerAdapter;
    
    /**
     * Built from the context in both constructors, so subclasses can rely on it being non-null.
     */
    protected ImageLoader imageLoader;

    public AbstractAutoScrollPager(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    public AbstractAutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public int getCount() {
        return itemList.size();
    }

    public void setItems(List<T> items) {
        // Null or empty input returns early, leaving the current items and adapter untouched.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Either branch leaves itemList holding exactly the given items, in their order.
        if (this.itemList != null && this.itemList.isEmpty()) {
            this.itemList.addAll(items);
        } else {
            this.itemList.clear();
            this.itemList.addAll(items);
        }
        // A new adapter is created on every accepted call and is handed the pager's own list
        // object.
        pagerAdapter = new AutoScrollPagerAdapter<T>(itemList, this);
        setAdapter(pagerAdapter);
    }

    public List<T> getItemList() {
        return itemList;
    }

    public T getItem(int index) {
        // For example, with 3 items, index 30001 gives 30001 % 3 = 2. With no items set, the
        // modulo by zero throws ArithmeticException.
        return getItemList().get(index % itemList.size());
    }
}
