/*
 * Watches downward scrolls and, once the last adapter position is visible, sets loading and calls
 * the listener, handing it this object so it can call stopLoading; while loading is set every
 * scroll is ignored.
 */
package com.brivavo.buyinhand.adapter.decoration;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page once the last row of the list comes into view while scrolling down.
 * It fires once and then waits: the owner calls stopLoading() (or loadComplete()) when the page
 * has arrived or there is nothing more to load, and only then may it fire again.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private LoadMoreListener listener;
    private boolean loading = false;

    public void setListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    /** Ends the current load, so the next scroll to the bottom asks again. */
    public void stopLoading() {
        loading = false;
    }

    /** Same as stopLoading(). */
    public void loadComplete() {
        stopLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is the vertical delta, so only downward scrolls count and sideways scrolling never
        // triggers a load.
        if (dy <= 0 || loading || listener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = findLastVisible(layoutManager);
        // E.g. 20 items with last visible position 19 fires; an empty adapter never does.
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            // Set before the callback, so a stopLoading call made inside onLoadMore sticks.
            loading = true;
            listener.onLoadMore(this);
        }
    }

    private int findLastVisible(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // null makes the manager allocate an array with one entry per span; the largest last
            // position over all spans is taken.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Other managers give NO_POSITION (-1), which never reaches itemCount - 1 for a non-empty
        // list, so no load fires.
        return RecyclerView.NO_POSITION;
    }

    public interface LoadMoreListener {
        void onLoadMore(LoadMoreScrollListener scrollListener);
    }
}
