/*
 * Keeps OrderListFragmentActivity's tabs in step with its ViewPager. Pages 0, 1 and 2 select the
 * pay, receive and done tabs, and any other page index changes nothing. Scroll callbacks are
 * ignored.
 */
package com.brivavo.buyinhand.activity;

import android.support.v4.view.ViewPager;

class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderListFragmentActivity activity;

    OrderListPageChangeListener(OrderListFragmentActivity orderListFragmentActivity) {
        this.activity = orderListFragmentActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        if(index==0)
        {
            activity.selectPayTab();
        }else if(index==1)
        {
            activity.selectReceiveTab();
        }
        else if(index==2)
        {
            activity.selectDoneTab();
        }
    }
}
