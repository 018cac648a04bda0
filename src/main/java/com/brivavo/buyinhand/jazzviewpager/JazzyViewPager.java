/*
 * Keeps a map from page position to page object. On each scroll step it feeds the two visible
 * pages to the transformer with their offsets, then lets ViewPager do its own scroll work.
 */
package com.brivavo.buyinhand.jazzviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.brivavo.buyinhand.viewpager.JazzyPageTransformer;

/**
 * The support ViewPager turning its pages with JazzyPageTransformer. The adapter registers each
 * page's view for its position; while the pager scrolls, the two pages on either side of the
 * split are transformed.
 */
public class JazzyViewPager extends ViewPager {

    private final SparseArray<Object> pages = new SparseArray<>();
    private final JazzyPageTransformer transformer = new JazzyPageTransformer();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores or replaces the page for a position; the effect shows only once onPageScrolled finds
     * a View there.
     */
    public void setObjectForPosition(Object page, int position) {
        pages.put(position, page);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        // A position with no entry, or with an entry that is not a View, yields nothing to
        // transform and is skipped.
        Object left = pages.get(position);
        Object right = pages.get(position + 1);
        // The left page runs from 0 to -1 and the right one from 1 to 0 as the offset grows.
        if (left instanceof View) {
            // For offset 0.3 the left page gets -0.3 and the right page gets 0.7.
            transformer.transformPage((View) left, -offset);
        }
        if (right instanceof View) {
            transformer.transformPage((View) right, 1 - offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
