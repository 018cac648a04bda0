/*
 * A click on the empty view hides it, shows the list again and reloads from page 1.
 */
package com.brivavo.buyinhand.plalistview;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final GoodsPblFragment fragment;

    EmptyClickListener(GoodsPblFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 如果点击空视图则隐藏空视图并显示下一个视图
        fragment.emptyView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        // Reset page before requesting so that the reload starts from the first page.
        fragment.page = 1;
        fragment.requestPage(1);
    }

}
