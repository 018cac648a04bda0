package com.brivavo.buyinhand.activity;

class ResultDelayedRefreshTask implements Runnable {
    final SearchResultActivity activity;

    ResultDelayedRefreshTask(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts the first load by pulling the refresh header down; post it where views may be touched.
        activity.refreshLayout.autoRefresh(true);
    }
}
