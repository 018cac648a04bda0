/*
 * Reuses the parent's 360-degree viewer and, after the parent's setup succeeds, hides the button
 * that opens the product detail page.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.view.View;

public class Rotate360NoBuyActivity extends Rotate360Activity {

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        // 因为不能购买，所以隐藏购买按钮。
        toJaneButton.setVisibility(View.GONE);
        return true;
    }
}
