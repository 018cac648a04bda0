/*
 * Item taps are accepted and ignored; the held preferential screen is never used by this listener.
 */
package com.brivavo.buyinhand.activity;

import android.view.View;
import android.widget.AdapterView;

class NoopItemClickListener implements AdapterView.OnItemClickListener {

    final PreferentialActivity activity;

    NoopItemClickListener(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
}
