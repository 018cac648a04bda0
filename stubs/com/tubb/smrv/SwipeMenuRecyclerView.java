// Small working replacement for the SwipeMenuRecyclerView library: a RecyclerView that keeps one item menu open at a time.
package com.tubb.smrv;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** A touch down on the list closes the open SwipeMenuLayout items that are not under the finger. */
public class SwipeMenuRecyclerView extends RecyclerView {

    private final Rect hit = new Rect();

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(hit);
                if (!hit.contains((int) e.getX(), (int) e.getY())) {
                    closeMenus(child);
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    private static void closeMenus(View view) {
        if (view instanceof SwipeMenuLayout) {
            if (((SwipeMenuLayout) view).isMenuOpen()) {
                ((SwipeMenuLayout) view).smoothCloseMenu();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeMenus(group.getChildAt(i));
            }
        }
    }
}
