/*
 * Shows the same creator screen but hides the button that opens the product details, so that fetch
 * cannot be started from here.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;

import com.brivavo.buyinhand.R;

public class ICreatorNoBuyActivity extends ICreatorActivity {
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        findViewById(R.id.to_jane).setVisibility(View.GONE);
        return true;
    }
}
