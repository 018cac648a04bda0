/*
 * One tap hides the no-data panel, shows the refresh layout again and starts loading bonuses.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

class ShowListClickListener implements View.OnClickListener {

    final PreferentialActivity activity;

    ShowListClickListener(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onClick(View v) {
        activity.noDataView.setVisibility(View.GONE);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        // Page is left as it is here, unlike the pull-to-refresh path, which resets it to 1.
        activity.loadMoreBonuses();
    }
}
