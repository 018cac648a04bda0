/*
 * Back button handler for the goods screen that picks where to go depending on how the screen was
 * entered.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GoodsNewJaneActivity activity; // cache outer class

    BackClickListener(GoodsNewJaneActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onClick(View v) {
        if (activity.entrySource.equals("out")) {
            // 如果是外界进入，回到首页
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(),
                    SlidingMenuFragmentActivity.class);
            // The home screen is started before this one finishes, so the user lands on it rather
            // than leaving the app's stack empty.
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Any other entrySource just finishes, returning to whatever screen lies below in the
            // back stack.
            activity.finish();
        }
    }
}
