/*
 * Shows or hides a floating view according to how far a list has scrolled. Nothing happens until
 * attach runs. From then on, each scroll change in the list's view tree re-checks the list's first
 * visible position.
 */
package com.brivavo.buyinhand.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * Ties a floating view to a list's header: the view shows while the first row (the header) is
 * scrolled out of sight and hides when it is back.
 */
public class HeaderAttacher implements ViewTreeObserver.OnScrollChangedListener {
    private final ListView list;
    private final View view;

    public HeaderAttacher(ListView list, View view) {
        this.list = list;
        this.view = view;
    }

    /**
     * Tapping the floating view runs listener.
     */
    public void attach(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        list.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged() {
        // Position 0 means the header row is at least partly in view, so the view is GONE. Any
        // position from 1 up shows it. Until the first scroll event, the view keeps the visibility
        // its layout gave it.
        view.setVisibility(list.getFirstVisiblePosition() > 0 ? View.VISIBLE : View.GONE);
    }
}
