/*
 * A ViewPager that turns pages on a timer: startAutoScrollAt posts AutoScrollTask to the handler,
 * and the task scrolls and reposts itself. A touch down pauses by removing the task, and up or
 * cancel resumes only after such a pause. Each automatic step swaps a DurationScroller into
 * ViewPager's private mScroller field by reflection to slow the page change. Start positions are
 * set to a large multiple of the item count plus an offset, so positions map back to items by
 * modulo.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between automatic steps, used by Handler.postDelayed and read by
     * AutoScrollTask.
     */
    long interval = 3000;
    private int currentIndex = 0;

    private boolean startPending = false;
    private boolean paused = false;

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    Handler handler = new Handler();

    private Runnable scrollTask = new AutoScrollTask(this);

    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private void initScroller() {
    }

    public void resumeAutoScroll() {
        // Does nothing unless pauseAutoScroll ran first, so a stray up event cannot start
        // scrolling.
        if (!paused) {
            return;
        }
        paused = false;

        // Removing before posting keeps at most one scroll task pending.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void startAutoScroll(int interval) {
        startAutoScrollAt(interval, 0);
    }

    public void startAutoScrollAt(int interval, int index) {
        this.interval = interval;
        if (getAdapter() instanceof AutoScrollPagerAdapter) {
            // For example, with 4 real items and index 1, the start is 40001, and 40001 % 4 = 1
            // selects the same item. An adapter must be set first, or getCount throws
            // NullPointerException.
            currentIndex = ((AutoScrollPagerAdapter) getAdapter()).getRealCount() * 10000 + index;
        } else {
            currentIndex = getAdapter().getCount() * 10000 + index;
        }
        startPending = true;
        setCurrentItem(currentIndex);

        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, this.interval);
    }

    public void pauseAutoScroll() {
        handler.removeCallbacks(scrollTask);
        paused = true;
    }

    protected void scrollToNext() {
        if (scroller == null) {
            // Created once, on the first automatic step, and reused afterwards.
            scroller = new DurationScroller(getContext(), new AccelerateInterpolator());
        }
        // Slow down the pager's scroller for the automatic page change
        Field scrollerField;
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
            // Scale 6.0 gives 250 * 6 = 1500 ms for this step's scroll.
            scroller.setDurationScale(6.0);
        } catch (Exception e) {
            Log.e(AutoScrollViewPager.class.getSimpleName(), "", e);
        }
        // The scroller reads its duration when the scroll starts, so this step uses the slow
        // setting before it is lowered below.
        setCurrentItem(getCurrentItem() + 1, true);
        // Restore a faster scroll for manual paging
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, scroller);
            // Scale 2.0 gives 500 ms for scrolls started after this step.
            scroller.setDurationScale(2.0);
        } catch (Exception e) {
            Log.e(AutoScrollViewPager.class.getSimpleName(), "", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            pauseAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            resumeAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            resumeAutoScroll();
        }

        // Always passed on, so manual paging still works while pausing and resuming.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // If this throws IllegalArgumentException, the exception is printed and false is
            // returned, so the pager does not intercept that event.
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setLoadingImage(int resId) {
    }
}
