/*
 * Scroll view that takes its first child's measured width and height but caps its own height at
 * 300 pixels, so taller content scrolls inside that space.
 */
package com.brivavo.buyinhand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class AutoFitScrollView extends ScrollView {

    public AutoFitScrollView(Context context) {
        super(context);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新计算控件的宽高
        View content = getChildAt(0);
        // Needs at least one child; the child is measured with this view's own specs.
        content.measure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = content.getMeasuredWidth();
        int desiredHeight = content.getMeasuredHeight();

        // Example: a 450px child gives 300, while a 120px child keeps 120.
        desiredHeight = Math.min(desiredHeight, 300);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
