/*
 * Asks the conversation activity to load older data whenever the list's first visible row is row
 * 0.
 */
package com.belralio.mechatlibrary.ui;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final ConversationActivity activity;

	ListScrollListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly while row 0 is visible, so loadMoreData must tolerate
        // repeated calls.
        if(activity.messages != null && activity.messageAdapter != null && firstVisibleItem == 0){
        	 // The checks before this call skip scroll events that arrive before the message list
        	 // and its adapter exist.
        	 activity.loadMoreData();
        	
        }
    }

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
