/*
 * Shows orders in three tabs (awaiting payment, awaiting receipt and done) as fragments in a
 * ViewPager, with a radio group above it. The two are kept in step both ways: checking a radio
 * button moves the pager to index 0, 1 or 2, and selecting a page checks its button. The starting
 * page comes from the intent extra "intent_key2".
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.FragmentListAdapter;
import com.brivavo.buyinhand.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends HeaderBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;

    private RadioButton payButton;
    private RadioButton receiveButton;
    private RadioButton doneButton;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.order_list_view);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initViews();
        // initPager uses viewPager, which initViews looks up, so initViews must run first.
        initPager();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.order_list_title));
    }

    private void initViews() {
        RadioGroup group = (RadioGroup) this.findViewById(R.id.order_menu_layout);
        ViewUtil.requireViewId(group);
        group.setOnCheckedChangeListener(this);

        payButton = (RadioButton) findViewById(R.id.pay);
        receiveButton = (RadioButton) findViewById(R.id.receive);
        doneButton = (RadioButton) findViewById(R.id.done);

        viewPager = (ViewPager) findViewById(R.id.order_menu_viewPager);
        ViewUtil.requireViewId(viewPager);

    }

    private void initPager() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, so the pay tab is the default.
        int position = bundle.getInt("intent_key2");

        // The list order is the index contract that onPageSelected and onCheckedChanged rely on: 0
        // is pay, 1 is receive, 2 is done.
        List<Fragment> list = new ArrayList<Fragment>(3);
        Fragment supportfragment1 = new WaitPayListFragment();
        list.add(supportfragment1);
        Fragment supportfragment2 = new WaitReceiveListFragment();
        list.add(supportfragment2);
        Fragment supportfragment3 = new DoneListFragment();
        list.add(supportfragment3);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Added before setCurrentItem so that jumping to the start page, for example 2, also
        // checks doneButton.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    checkPayTab();
                } else if (position == 1) {
                    checkReceiveTab();
                } else if (position == 2) {
                    checkDoneTab();
                }
            }
        });
        viewPager.setCurrentItem(position);
    }

    private void checkPayTab() {
        payButton.setChecked(true);
    }

    private void checkReceiveTab() {
        receiveButton.setChecked(true);
    }

    private void checkDoneTab() {
        doneButton.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each id maps to the page index of the same fragment order. Any other id leaves the pager
        // where it is.
        if (checkedId == R.id.pay) {
            viewPager.setCurrentItem(0);
        } else if (checkedId == R.id.receive) {
            viewPager.setCurrentItem(1);
        } else if (checkedId == R.id.done) {
            viewPager.setCurrentItem(2);
        }
    }
}
