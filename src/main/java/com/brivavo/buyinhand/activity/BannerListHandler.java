/*
 * Builds the goods-list fragment's UI when a message arrives. It finds the list and refresh layout
 * in rootView, wires a classic header and a RefreshHandler, and schedules an automatic first
 * refresh. It then installs the adapter and attaches load-more and item-click listeners. Each of
 * those helpers holds this handler and reaches fragment state through it. Every message repeats
 * the whole setup, including a new adapter.
 */
package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListViewAdapter;
import com.brivavo.buyinhand.widget.BannerListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

class BannerListHandler extends Handler {
    final GoodsListFragment fragment; // cache outer class

    BannerListHandler(GoodsListFragment fragment) {
        super();
        this.fragment = fragment; // cache outer class
    }

    @Override
    public void handleMessage(Message msg) {

        // find subviews
        fragment.bannerList = (BannerListView) fragment.rootView
                .findViewById(R.id.mylist);
        fragment.refreshLayout = (PtrFrameLayout) fragment.rootView
                .findViewById(R.id.ptr_main);

        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(
                fragment.getActivity());
        fragment.refreshLayout.setHeaderView(header);
        fragment.refreshLayout.addPtrUIHandler(header);
        fragment.refreshLayout.setPtrIndicator(new PtrIndicator());
        // false makes the refresh fire on release rather than as soon as the pull passes the
        // threshold.
        fragment.refreshLayout.setPullToRefresh(false);// 下拉刷新/释放刷新
        // The PtrHandler is set before the auto-refresh is posted, so the programmatic refresh
        // reaches RefreshHandler.onRefreshBegin.
        fragment.refreshLayout.setPtrHandler(new RefreshHandler(this));

        // The 100 ms delay lets this setup finish before autoRefresh starts the first load.
        fragment.refreshLayout.postDelayed(new BannerAutoRefreshRunnable(this),
                100);

        // show list data
        fragment.listAdapter = new GoodsListViewAdapter(fragment.getActivity());
        fragment.bannerList.setAdapter(fragment.listAdapter);
        // 加载更多
        fragment.bannerList.setOnGetMoreListener(new BannerLoadMoreListener(this));

        fragment.bannerList.setOnItemClickListener(new BannerItemClickListener(this));
        fragment.bannerList.setSelection(0);
    }
}
