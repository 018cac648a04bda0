/*
 * Serves a caller-built list of FeatureFragment pages to a ViewPager, returning the fragment at
 * each position and the list size as the page count.
 */
package com.brivavo.buyinhand.feature;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FeatureAdapter extends FragmentPagerAdapter {

    private List<FeatureFragment> fragments;

    public FeatureAdapter(FragmentManager fm, List<FeatureFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance for a position instead of creating a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports 0 pages, so the pager never asks for an item.
        return fragments == null ? 0 : fragments.size();
    }

}
