package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;

public class ICreatorNoBuyActivity extends ICreatorActivity {
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        janeButton.setVisibility(View.GONE);
        return true;
    }
}
