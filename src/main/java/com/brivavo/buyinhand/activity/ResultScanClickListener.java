/*
 * Opens the scan screen from the search results screen. It uses startActivity, so no result comes
 * back here.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

class ResultScanClickListener implements View.OnClickListener {

    final SearchResultActivity activity;

    ResultScanClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentScan = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intentScan);
    }
}
