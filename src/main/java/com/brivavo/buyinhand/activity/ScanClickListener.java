/*
 * Opens the scan screen from the search screen, with no result expected back.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

class ScanClickListener implements View.OnClickListener {

    final SearchActivity activity;

    ScanClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intentScan = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intentScan);
    }
}
