package com.brivavo.buyinhand.activity;

import android.os.Handler;
import android.os.Message;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.GoodsListAdapter2;
import com.brivavo.buyinhand.widget.BannerListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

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
        fragment.ptrFrame = (PtrFrameLayout) fragment.rootView
                .findViewById(R.id.ptr_main);

        final in.srain.cube.views.ptr.a.b header = new in.srain.cube.views.ptr.a.b(
                fragment.getActivity());
        header.setLisetView(fragment.bannerList);
        fragment.ptrFrame.setHeaderView(header);
        fragment.ptrFrame.a(header);
        fragment.ptrFrame.setPtrIndicator(new in.srain.cube.views.ptr.b.b());
        fragment.ptrFrame.setPullToRefresh(false);// 下拉刷新/释放刷新
        fragment.ptrFrame.setPtrHandler(new RefreshHandler(this));

        fragment.ptrFrame.postDelayed(new BannerAutoRefreshRunnable(this),
                100);

        // show list data
        fragment.goodsAdapter = new GoodsListAdapter2(fragment.getActivity());
        fragment.bannerList.setAdapter(fragment.goodsAdapter);
        // 加载更多
        fragment.bannerList.setOnGetMoreListener(new BannerLoadMoreListener(this));

        fragment.bannerList.setOnItemClickListener(new BannerItemClickListener(this));
        fragment.bannerList.setSelection(0);
    }
}
