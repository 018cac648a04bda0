/*
 * Keeps the list it was built for and, on any click, calls setSelection(0), which jumps to
 * position 0 (headers included) without scrolling through the rows.
 */
package com.brivavo.buyinhand.widget;

import android.view.View;

/**
 * The floating view of a BannerListView takes the list back to its top.
 */
class HeaderAttachListener implements View.OnClickListener {
    final BannerListView list;

    HeaderAttachListener(BannerListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.setSelection(0);
    }
}
