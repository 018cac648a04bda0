package com.brivavo.buyinhand.activity;

class ResultDelayedRefreshTask implements Runnable {
    final SearchResultActivity activity;

    ResultDelayedRefreshTask(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Deferred call on refreshLayout; post it where views may be touched.
        activity.refreshLayout.a(true);
    }
}
