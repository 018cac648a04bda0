/*
 * Feeds a fixed list of CouponFragment instances to a FragmentPagerAdapter and returns the
 * prebuilt fragment for each page. A null list counts as zero pages. FragmentPagerAdapter calls
 * getItem only when it has no fragment for a position, so the list's instance is the one that gets
 * shown.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivavo.buyinhand.activity.CouponFragment;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<CouponFragment> fragments;

    public TabFragmentAdapter(FragmentManager manager, List<CouponFragment> fragmentList) {
        super(manager);
        fragments = fragmentList;
    }

    /**
     * Lets callers reach a page's fragment directly, without going through the FragmentManager.
     */
    public CouponFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int positon) {
        return getFragment(positon);
    }
}
