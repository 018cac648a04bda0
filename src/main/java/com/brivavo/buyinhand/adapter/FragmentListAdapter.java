/*
 * Pages through a given list of fragments, one page per entry in list order. A null list reports
 * zero pages, so getItem is then never reached.
 */
package com.brivavo.buyinhand.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
