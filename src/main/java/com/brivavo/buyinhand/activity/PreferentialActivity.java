/*
 * Lists the user's coupons on two ViewPager pages, each a CouponFragment with argument "1" or "0",
 * kept in step with a radio group. It also redeems coupon codes through the user service. A code
 * can come from a VIEW intent's URI host, from the "intent_key1" extra, or from the add dialog
 * behind the header's right button. Each path calls redeemBonus, which reloads every page on
 * success. A VIEW intent puts the activity in "out" mode: back and the left header button then
 * open SlidingMenuFragmentActivity before finishing, and a login-refresh broadcast redeems the
 * stored code.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.TabFragmentAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.GetUserBonusResEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.GetMoreListView;
import com.brivavo.buyinhand.widget.LoadingDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PreferentialActivity extends HeaderBaseActivity implements View.OnClickListener {
    /**
     * Set by showBonusDialog; the dialog's cancel and confirm listeners dismiss it through this
     * field.
     */
    Dialog inputDialog;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    /**
     * 入口模式
     */
    String entryMode = "normal";
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private UserInfoReceiver refreshReceiver;
    /**
     * Code from the launching intent, kept so UserInfoReceiver can redeem it once a login-refresh
     * broadcast arrives.
     */
    private String couponCode;
    // 状态信息
    private UserLoginInfoModel userLoginInfo;
    /**
     * Holds the latest redemption request; redeemBonus removes a still-active one before starting
     * another.
     */
    private Subscription subscription;
    // 旧版单列表页的成员 (Preferential* 回调); 列表今在各页的 CouponFragment
    int page = 1;
    PtrFrameLayout refreshLayout;
    GetMoreListView listView;
    View noDataView;

    /**
     * Reloads only the fragment on the page now shown.
     */
    void loadMoreBonuses() {
        pagerAdapter.getFragment(viewPager.getCurrentItem()).reload();
    }

    void appendBonuses(Object result) {
        // Any result that is not a GetUserBonusResEntity throws ClassCastException here.
        pagerAdapter.getFragment(viewPager.getCurrentItem()).showBonus((GetUserBonusResEntity) result);
    }

    /**
     * 兑换优惠券
     *
     * @param bonusNumber 优惠券号
     */
    void redeemBonus(final String bonusNumber) {
        // A new loading dialog is made on each call: DialogSubscribeAction shows it on subscribe,
        // and doOnUnsubscribe below dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        final UserService service = ApiClientFactory.createService(UserService.class);
        if (subscription != null && !subscription.isUnsubscribed()) {
            removeSubscription(subscription);
        }
        // The request runs on the io scheduler, while HttpResultFunc and the subscriber run on the
        // main thread, so handleResult can touch the pager adapter directly.
        subscription = service.addBonus(bonusNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The check keeps dismiss from running when the dialog is already gone,
                        // for example after the user cancelled it.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        removeSubscription(subscription);
                    }
                })
                .subscribe(new MWUISubscriber() {

                    public void handleResult(NoOutputEntity result) {
                        // Success reloads both pages, because a redeemed coupon can change either
                        // list.
                        int count = pagerAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            pagerAdapter.getFragment(i).reload();
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((NoOutputEntity) result);
                    }
                });
        addSubscription(subscription);
        // The cancel listener is attached after subscribing, so cancelling the loading dialog
        // unsubscribes this request.
        loadingDialog.setOnCancelListener(new DialogCancelListener(subscription));
    }

    private void initViews() {
        // Login state is read once here; only UserInfoReceiver refreshes it later.
        this.userLoginInfo = this.application.getLoginInfo();
        refreshReceiver = new UserInfoReceiver();
        // The receiver is registered before any redemption starts, so a login broadcast sent after
        // the login screen opens still reaches it.
        registerReceiver(refreshReceiver, new IntentFilter("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));

        // An intent with a non-null action other than VIEW skips both redemption paths, and the
        // extras path redeems without a login check.
        if (getIntent().getAction() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                entryMode = "out";
                // The code is the URI's host part; a URI whose host is ABC123 gives the code
                // "ABC123".
                couponCode = getIntent().getData().getHost();
                // Without login the code is only stored. UserInfoReceiver redeems it after a
                // login-refresh broadcast.
                if (this.userLoginInfo == null) {
                    ErrorToast.showAtBottom(this, "登陆以后才能添加优惠券");
                    startActivity(new Intent(this, NewLoginActivity.class));
                } else {
                    this.redeemBonus(couponCode);
                }
            }
        } else if (getIntent().getExtras() != null) {

            couponCode = getIntent().getExtras().getString("intent_key1");
            this.redeemBonus(couponCode);
        }

        View tipsGroup = findViewById(R.id.tips_group);
        ViewUtil.requireViewId(tipsGroup);
        tipsGroup.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ViewUtil.requireViewId(radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A radio choice moves the pager, and onPageSelected below checks the matching
                // radio, so the two stay in step either way.
                if (checkedId == R.id.useful_coupon) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.useless_coupon) {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                View target;
                // Only positions 0 and 1 have radio buttons; any other position is ignored.
                if (position == 0) {
                    target = findViewById(R.id.useful_coupon);
                } else if (position == 1) {
                    target = findViewById(R.id.useless_coupon);
                } else {
                    return;
                }
                RadioButton radioButton = (RadioButton) target;
                ViewUtil.requireViewId(radioButton);
                radioButton.setChecked(true);
            }
        });

        // List order fixes the page indexes: page 0 is the "1" list and page 1 is the "0" list,
        // matching the radio mapping above.
        List<CouponFragment> fragmentList = new ArrayList<>(2);

        CouponFragment couponFragment = new CouponFragment();
        Bundle usefulBundle = new Bundle();
        usefulBundle.putString("intent_key1", "1");
        couponFragment.setArguments(usefulBundle);
        fragmentList.add(couponFragment);

        Bundle uselessBundle = new Bundle();
        couponFragment = new CouponFragment();
        uselessBundle.putString("intent_key1", "0");
        couponFragment.setArguments(uselessBundle);
        fragmentList.add(couponFragment);
        // The adapter is set last, after both listeners are in place.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

    }

    private void showBonusDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.input_bonussn_dialog, null);
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);
        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm);
        final EditText contentInput = (EditText) view.findViewById(R.id.bonus_content);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is sent as typed, even when empty, and the dialog closes without
                // waiting for the result.
                redeemBonus(contentInput.getText().toString());
                inputDialog.dismiss();
            }
        });
        inputDialog = showCenteredDialog(this, view);
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before the base check, so it exists even when setup stops there;
        // initViews runs only if the base allows setup.
        setContentView(R.layout.preferential_list);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        initViews();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down in "out" mode is consumed; every other event goes to the default
        // handling, including back in normal mode via the break.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (entryMode.equals("out")) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), SlidingMenuFragmentActivity.class);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    break;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The left header button matches the back key: in "out" mode it opens the main menu
        // activity before finishing.
        headingLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryMode.equals("out")) {
                    Intent intent = new Intent();
                    intent.setClass(application, SlidingMenuFragmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        rightButton.setText(getResources().getString(R.string.add));
        // The right "add" button goes through onClick, which checks login before showing the input
        // dialog.
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.preferential));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_group:
                Intent webIntent = new Intent(this, NormalWebViewActivity.class);
                // Opens the web page for coupon tips, identified by "bonus".
                webIntent.putExtra("intent_key1", "bonus");
                startActivity(webIntent);
                break;
            case R.id.heading_title_rt_btn:
                // Uses the login state from initViews or the receiver; without a login it opens
                // the login screen instead.
                if (this.userLoginInfo == null) {
                    ErrorToast.showAtBottom(this, "登陆以后才能添加优惠券");
                    startActivity(new Intent(this, NewLoginActivity.class));
                } else {
                    this.showBonusDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered; the catch lets onDestroy
        // continue.
        if (refreshReceiver != null) {
            try {
                unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only in "out" mode: it refreshes the login state and then redeems the stored code again
     * on each matching broadcast. In normal mode broadcasts are ignored.
     */
    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO")
                    && entryMode.equals("out")) {
                PreferentialActivity.this.userLoginInfo = application.getLoginInfo();
                redeemBonus(couponCode);
            }
        }
    }
}
