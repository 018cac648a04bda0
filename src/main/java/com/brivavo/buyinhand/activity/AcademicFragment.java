/*
 * Shows a retained fragment holding a TabHost with two tabs, whose pages are the frag1 and frag2
 * views already in the layout. The inflated view is kept in a static field and returned again by
 * later onCreateView calls, after being detached from its old parent. onDestroyView clears that
 * field, so the next call inflates afresh. The listener and content-factory methods do nothing.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.brivavo.buyinhand.R;

public class AcademicFragment extends Fragment implements AdapterView.OnItemClickListener, TabHost.OnTabChangeListener,
        TabHost.TabContentFactory {

    /**
     * Starts as "Default" and is replaced by the "text" argument in setArguments.
     */
    String tabName;

    TabHost tabHost;
    /**
     * This is static, so the inflated view is shared by every instance until a fragment's view is destroyed.
     */
    private static View cachedView;

    public AcademicFragment() {
        tabName = "Default";
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    public View createTabContent(String tag) {
        return null;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null or this throws; a Bundle without "text" sets tabName to null.
        tabName = args.getString("text");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields like tabName survive while
        // the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the view inflated earlier, detached from its old parent
        if (cachedView != null) {
            // A view may have only one parent, and adding an attached view elsewhere throws, so it
            // is detached before being returned.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null) {
                parent.removeView(cachedView);
            }
            return cachedView;
        }

        try {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            cachedView = inflater.inflate(R.layout.academic_activity_main, container, false);
        } catch (InflateException e) {
        }

        tabHost = (TabHost) cachedView.findViewById(R.id.tabhost);
        // setup() must precede addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1").setContent(R.id.frag1));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("tab2").setContent(R.id.frag2));
        // Index 1 selects "tab2" as the initial tab.
        tabHost.setCurrentTab(1);
        tabHost.setOnTabChangedListener(this);

        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is static, so any instance's onDestroyView clears the cache for all of them.
        cachedView = null;
        tabHost = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
