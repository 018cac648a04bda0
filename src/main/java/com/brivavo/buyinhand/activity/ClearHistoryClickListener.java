package com.brivavo.buyinhand.activity;

import android.view.View;

import com.activeandroid.query.Delete;
import com.brivavo.buyinhand.db.SearchHistoryModel;

class ClearHistoryClickListener implements View.OnClickListener {

    final SearchActivity activity;

    ClearHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clears the in-memory list and hides the panel. It then deletes every SearchHistoryModel row,
        // so a later reload also finds none.
        activity.historyWords.clear();
        activity.historyAdapter.notifyDataSetChanged();
        activity.historyParent.setVisibility(View.GONE);
        new Delete().from(SearchHistoryModel.class).execute();
    }
}
