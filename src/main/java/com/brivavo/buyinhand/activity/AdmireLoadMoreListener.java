/*
 * Decides, when the favorites list scrolls to its end, whether to fetch another page or stop
 * loading.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;

class AdmireLoadMoreListener implements LoadMoreScrollListener.LoadMoreListener {
    final AdmireActivity activity; // cache outer class

    AdmireLoadMoreListener(AdmireActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onLoadMore(LoadMoreScrollListener listener) {
        // At page 1 nothing happens, whether or not the last page was full.
        if (activity.page != 1) {
            // A full last page (lastCount equal to pageSize, e.g. 10 of 10) may have a successor.
            // A short one, such as 7 of 10, is the end, so the scroll listener is told to stop
            // loading.
            if (activity.lastCount == activity.pageSize) {
                activity.loadMoreFavorites();
            } else if (activity.lastCount != activity.pageSize) {
                listener.stopLoading();
            }
        }
    }
}
