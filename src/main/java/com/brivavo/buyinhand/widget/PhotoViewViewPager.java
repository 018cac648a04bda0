/*
 * ViewPager whose touch interception turns two exception types into a plain "not intercepted"
 * result.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom view pager for photo view
 */
public class PhotoViewViewPager extends ViewPager {

    public PhotoViewViewPager(Context context) {
        super(context);
    }

    public PhotoViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the base pager throws ArrayIndexOutOfBoundsException or IllegalArgumentException,
        // returning false lets the event continue to the child view.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

}
