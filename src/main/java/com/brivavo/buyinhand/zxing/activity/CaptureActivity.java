package com.brivavo.buyinhand.zxing.activity;

import android.os.Bundle;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.HeaderBaseActivity;

/**
 * The QR-scan screen opened by the scan buttons of the home page, the search page and the search
 * results (plain startActivity, no result is read back). It shows a title bar with a back button
 * and the area where the camera preview goes. No camera is opened and nothing is decoded here.
 */
public class CaptureActivity extends HeaderBaseActivity {

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // initHeader (in super.shouldInit) looks up the title bar, so the layout goes first.
        setContentView(R.layout.zxing_qr_main);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(R.string.scan_code);
    }
}
