/*
 * Supplies fragment pages from a list of entries that each hold a fragment class and its
 * arguments. addFragment appends an entry and notifies the pager. When FragmentPagerAdapter needs
 * a page, getItem creates a new fragment by class name with that entry's arguments. The two
 * constructors differ only in whether the fragment manager comes from the activity or is passed
 * in.
 */
package com.brivavo.buyinhand.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds what is needed to create a page later rather than a live fragment.
     */
    static final class FragmentEntry {
        private final Class<?> fragmentClass;
        private final Bundle arguments;

        FragmentEntry(Class<?> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    private final Context context;
    private final ArrayList<FragmentEntry> fragments = new ArrayList<FragmentEntry>();

    public MyPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        context = activity;
    }

    public MyPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        context = activity;
    }

    public void addFragment(Class<?> clss, Bundle arguments) {
        FragmentEntry info = new FragmentEntry(clss, arguments);
        fragments.add(info);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        FragmentEntry info = fragments.get(position);
        // Fragment.instantiate needs a public no-argument constructor on the class.
        // FragmentPagerAdapter calls getItem only when it has no fragment for that position yet,
        // so the arguments take effect when the fragment is created.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.arguments);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
