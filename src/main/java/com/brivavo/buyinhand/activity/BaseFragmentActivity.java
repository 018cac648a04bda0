/*
 * Base for fragment activities. onCreate stores the activity as context, then calls initViews,
 * initTitleBar and initBackButton in that order, so subclasses must set their content view in
 * initViews. It also reports pause and resume to the analytics agent and gives subclasses paging
 * defaults.
 */
package com.brivavo.buyinhand.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.brivavo.buyinhand.R;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context context;
    protected int pageSize = 10;
    protected int page = 1;
    private LinearLayout backButton;

    /**
     * Initialize all views for this activity.
     */
    protected abstract void initViews();

    /**
     * Initialize title bar
     */
    protected abstract void initTitleBar();

    public void initBackButton() {
        try {
            // If the layout lacks this id, the null or cast failure is swallowed and the screen
            // gets no back handler.
            backButton = (LinearLayout) findViewById(R.id.heading_title_lt_btn);
            backButton.setOnClickListener(new FragmentFinishClickListener(this));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViews so subclasses can use context there.
        context = this;
        initViews();
        initTitleBar();
        initBackButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matched with onResume so the analytics agent can time each visible period.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
