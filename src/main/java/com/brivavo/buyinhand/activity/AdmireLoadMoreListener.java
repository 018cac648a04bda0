package com.brivavo.buyinhand.activity;

import com.baoyz.swipemenulistview.GetMoreSwipeMenuListView;

class AdmireLoadMoreListener implements GetMoreSwipeMenuListView.a {
    final AdmireActivity activity; // cache outer class

    AdmireLoadMoreListener(AdmireActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void a() {
        if (activity.page != 1) {
            if (activity.itemCount == activity.pageSize) {
                activity.loadMore(activity.requestParams);
            } else if (activity.itemCount != activity.pageSize) {
                activity.listView.setNoMore(false);
            }
        }
    }
}
