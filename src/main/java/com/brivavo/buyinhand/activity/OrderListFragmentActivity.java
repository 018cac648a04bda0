/*
 * Order list screen with three pages of ToPayOrderListFragment, each given the user id and a
 * status "0", "1" or "2". The pages are kept in step with three tab labels: tapping a tab moves
 * the pager, and swiping the pager re-highlights the tab. onCreate must run setupStatusBar,
 * initViews and setupPager in that order, since setupPager uses the pager, adapter, tabs, user id
 * and start tab that initViews sets up. The start tab comes from intent_key2, which the profile
 * screen sets to 0, 1 or 2.
 */
package com.brivavo.buyinhand.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.MyPagerAdapter;
import com.brivavo.buyinhand.util.CommonUtils;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class OrderListFragmentActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager orderPager;
    private MyPagerAdapter pagerAdapter;
    private String userId;
    private TextView titleView;
    private TextView rightButton;
    private LinearLayout backButtonLayout;
    private TextView payTab;
    private TextView receiveTab;
    private TextView doneTab;
    private Bundle firstTabArgs;
    private Bundle secondTabArgs;
    private Bundle thirdTabArgs;
    /**
     * Page to open first; getInt gives 0 when the extra is absent.
     */
    private int initialTab;
    
    /**
     * From KitKat on, the status bar is made translucent and tinted blue; older versions are left
     * as they are.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CommonUtils.setTranslucentStatus(this, true);

            // enable status bar tint
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.brivavo_blue);
        }
    }
    
    /**
     * Must run after setContentView because it reads the first child of the content frame; fitting
     * system windows keeps the layout clear of the translucent status bar.
     */
    private void adjustContentWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            viewGroup.getChildAt(0).setFitsSystemWindows(true);
        }
    }
    
    private void initViews() {
        // getExtras() must not be null, so the screen has to be started with these extras, as the
        // profile fragment does.
        userId = getIntent().getExtras().getString("intent_key1");
        initialTab = getIntent().getExtras().getInt("intent_key2");
        
        setContentView(R.layout.order_list_view);
        adjustContentWindow();
        
        // 标题
        titleView = (TextView) findViewById(R.id.heading_title_middle_text);
        titleView.setText(this.getResources().getString(R.string.order_list_title));
        
        // 隐藏右侧按钮
        rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
        rightButton.setVisibility(View.GONE);
        
        // 返回上一页
        try {
            // Any exception while wiring the back button is ignored, leaving the header without a
            // back action.
            backButtonLayout = (LinearLayout) findViewById(R.id.heading_title_lt_btn);
            backButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
        }
        
        orderPager = (ViewPager) findViewById(R.id.order_menu_viewPager);
        pagerAdapter = new MyPagerAdapter(this);
        
        
        // 待付款
        payTab = (TextView) findViewById(R.id.pay);
        payTab.setOnClickListener(this);
        
        // 待收货
        receiveTab = (TextView) findViewById(R.id.receive);
        receiveTab.setOnClickListener(this);
        
        // 已完成
        doneTab = (TextView) findViewById(R.id.done);
        doneTab.setOnClickListener(this);
    }

    private void setupPager() {
        firstTabArgs = new Bundle();
        secondTabArgs = new Bundle();
        thirdTabArgs = new Bundle();
        
        firstTabArgs.putString("intent_key1", userId);
        secondTabArgs.putString("intent_key1", userId);
        thirdTabArgs.putString("intent_key1", userId);
        
        // 用于区分不同的订单状态列表
        firstTabArgs.putString("intent_key2", "0");
        secondTabArgs.putString("intent_key2", "1");
        thirdTabArgs.putString("intent_key2", "2");
        
        // Pages are added in tab order, so page indexes 0, 1 and 2 match the pay, receive and done
        // tabs.
        pagerAdapter.addFragment(ToPayOrderListFragment.class, firstTabArgs);
        pagerAdapter.addFragment(ToPayOrderListFragment.class, secondTabArgs);
        pagerAdapter.addFragment(ToPayOrderListFragment.class, thirdTabArgs);

        orderPager.setAdapter(pagerAdapter);
        orderPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0) {
                    selectPayTab();
                }
                else if (position==1) {
                    selectReceiveTab();
                }
                else if (position==2) {
                    selectDoneTab();
                }
            }
        });

        // setCurrentItem does not report a page that is already current, such as 0 on a fresh
        // pager, so the tab is also highlighted directly here; a value outside 0 to 2 highlights
        // no tab.
        orderPager.setCurrentItem(initialTab);
        if (initialTab == 0) {
            selectPayTab();
        }
        else if (initialTab == 1) {
            selectReceiveTab();
        }
        else if (initialTab == 2) {
            selectDoneTab();
        }
    }
    
    /**
     * Each select method gives the chosen tab the checked background and white text, and the other
     * two the plain background and blue text.
     */
    final void selectPayTab() {
        payTab.setBackgroundResource(R.drawable.style_order_list_top_menu_left_checked);
        payTab.setTextColor(getResources().getColor(R.color.white));
        receiveTab.setBackgroundResource(R.drawable.style_order_list_top_menu_middle);
        receiveTab.setTextColor(getResources().getColor(R.color.brivavo_blue));
        doneTab.setBackgroundResource(R.drawable.style_order_list_top_menu_right);
        doneTab.setTextColor(getResources().getColor(R.color.brivavo_blue));

        // Setting a background can replace a view's padding with the drawable's, so the 8dp top
        // and bottom padding is set again on all three tabs.
        payTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        receiveTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        doneTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
    }
    
    final void selectReceiveTab() {
        payTab.setBackgroundResource(R.drawable.style_order_list_top_menu_left);
        payTab.setTextColor(getResources().getColor(R.color.brivavo_blue));
        receiveTab.setBackgroundResource(R.drawable.style_order_list_top_menu_middle_checked);
        receiveTab.setTextColor(getResources().getColor(R.color.white));
        doneTab.setBackgroundResource(R.drawable.style_order_list_top_menu_right);
        doneTab.setTextColor(getResources().getColor(R.color.brivavo_blue));
        
        payTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        receiveTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        doneTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
    }
    
    final void selectDoneTab() {
        payTab.setBackgroundResource(R.drawable.style_order_list_top_menu_left);
        payTab.setTextColor(getResources().getColor(R.color.brivavo_blue));
        receiveTab.setBackgroundResource(R.drawable.style_order_list_top_menu_middle);
        receiveTab.setTextColor(getResources().getColor(R.color.brivavo_blue));
        doneTab.setBackgroundResource(R.drawable.style_order_list_top_menu_right_checked);
        doneTab.setTextColor(getResources().getColor(R.color.white));
        
        payTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        receiveTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
        doneTab.setPadding(0, (int) ViewUtil.dpToPx(this, 8.0f), 0, (int) ViewUtil.dpToPx(this, 8.0f));
    }

    
    @Override
    public void onClick(View v) {
        // The tab is highlighted at once; onPageSelected highlights the same tab again when the
        // page actually changes.
        switch (v.getId()) {
            case R.id.pay:
                selectPayTab();
                orderPager.setCurrentItem(0);
                break;

            case R.id.receive:
                selectReceiveTab();
                orderPager.setCurrentItem(1);
                break;

            case R.id.done:
                selectDoneTab();
                orderPager.setCurrentItem(2);
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        initViews();
        setupPager();
    }
    
    /**
     * UMeng Analytics page
     */
    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume below, so each visit to this screen is opened and
        // closed in the analytics session.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
