/*
 * Each onScrolled callback recomputes the view's visibility from whether the list can still scroll
 * up, so the view follows the list's position rather than the scroll direction.
 */
package com.brivavo.buyinhand.adapter.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows a floating view (the back-to-top button) while the list is scrolled away from its top and
 * hides it again once the list is back at the top.
 */
public class ViewHideOnScrollListener extends RecyclerView.OnScrollListener {

    private final View view;

    public ViewHideOnScrollListener(View view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(-1) is false only when the first row sits at the top
        int visibility = recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE;
        // Only sets it when it differs; GONE, unlike INVISIBLE, also frees the view's space in its
        // parent.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
