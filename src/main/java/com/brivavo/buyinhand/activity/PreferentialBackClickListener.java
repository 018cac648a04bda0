/*
 * Back button of PreferentialActivity. When the screen was entered with entryMode "out", it starts
 * SlidingMenuFragmentActivity before finishing; in any other mode it only finishes.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.view.View;

class PreferentialBackClickListener implements View.OnClickListener {

    final PreferentialActivity activity;

    PreferentialBackClickListener(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onClick(View arg0) {
        // entryMode must not be null, because equals is called on it.
        if(activity.entryMode.equals("out"))
        {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), SlidingMenuFragmentActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }else
        {
            activity.finish();
        }
    }
}
