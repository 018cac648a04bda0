/*
 * Reuses the phone-binding screen to change an existing number, swapping the title and showing the
 * changed_phone view after the parent's setup.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;

import com.brivavo.buyinhand.R;

public class RebindPhoneActivity extends BindPhoneActivity {
    @Override
    protected void initHeader() {
        super.initHeader();
        titleText.setText(getResources().getString(R.string.rebinding_phone_title));
    }

    @Override
    protected void initViews() {
        // The parent's setup must run first, so the extra view is shown on top of it.
        super.initViews();
        findViewById(R.id.changed_phone).setVisibility(View.VISIBLE);
    }

}
