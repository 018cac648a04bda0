/*
 * Updates the goods detail image pager's counter, description and bottom bar when a page is
 * selected. Only onPageSelected does any work.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivavo.buyinhand.entity.GoodsImageEntity;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final GoodsNewDetailActivity activity; // cache outer class

    ImagePageChangeListener(GoodsNewDetailActivity activity) {
        this.activity = activity;
        // cache outer class
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based, so position 0 of 5 images shows "1/5".
        activity.pageView.setText((position + 1) + "/"
                + activity.imageCount);

        // images must hold GoodsImageEntity items in the same order as the pager pages.
        String des = ((GoodsImageEntity) activity.images.get(position)).getImg_desc();
        activity.descriptionView.setText(des);

        // 显示 desc TextView, 定时隐藏
        activity.bottomLayout.setVisibility(View.VISIBLE);
        // Cancelling before starting restarts hideTimer, so the bar hides a full interval after
        // the latest swipe rather than an earlier one.
        activity.hideTimer.cancel();
        activity.hideTimer.start();
    }
}
