/*
 * A Scroller that ignores durations supplied by callers and uses its own, 250 ms times a settable
 * scale.
 */
package com.brivavo.buyinhand.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private int duration = 250;
    private double durationScale = 1.0;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        this.durationScale = scale;
        // For example, a scale of 6.0 gives 1500 ms and 2.0 gives 500 ms. The cast truncates any
        // fraction.
        this.duration = (int) (250.0 * scale);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is discarded in favour of the scaled one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
