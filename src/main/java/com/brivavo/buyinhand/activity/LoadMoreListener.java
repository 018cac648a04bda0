/*
 * On reaching the list end it either fetches the next bonus page or marks the list as having no
 * more; nothing happens while page is 1.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.widget.GetMoreListView;

class LoadMoreListener implements GetMoreListView.OnLoadMoreListener {

    final PreferentialActivity activity;

    LoadMoreListener(PreferentialActivity preferentialActivity) {
        this.activity = preferentialActivity;
    }

    @Override
    public void onLoadMore() {
        // 设置NoMore的条件
        if(activity.page == 1)
        {
            // 刷新时不执行
        }
        else if(activity.itemCount==activity.pageSize)
        {
            // A full page (itemCount equal to pageSize) may have more behind it; with pageSize 10
            // and itemCount 7 the last page was short, so setNoMore(true) runs instead.
            activity.loadBonuses();
        }
        else if(activity.itemCount!=activity.pageSize)
        {
            activity.listView.setNoMore(true);
        }
    }
}
