/*
 * Runs a search for the tapped history word, passing 1 to doSearch, where a typed search passes 0.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    HistoryItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.doSearch(activity.historyWords.get(position), 1);
    }
}
