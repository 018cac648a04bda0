/*
 * Shows the after-sale progress of one ordered item. shouldInit fills the goods header from intent
 * extras, then requests the after-sale record for that order and goods. The response decides which
 * of three step fragments to add and which step indicator to highlight: a missing record starts at
 * the apply step, and any other record goes through bindAfterSale, which parses its status and
 * stores it for getAfterSale. Each fragment gets this activity as its Callback, and onDone opens a
 * customer-service chat for the order.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.activity.callback.Callback;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.AfterSaleEntity;
import com.brivavo.buyinhand.entity.AfterSaleResponse;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action0;

public class AfterSaleActivity extends HeaderBaseActivity implements Callback {

    /**
     * Stays null until a response carries a record, so getAfterSale returns null for a brand-new
     * application and while the request is pending.
     */
    private AfterSaleEntity afterSale;

    private OrderGoodsEntity orderGoods;

    /**
     * Order number from the "intent_key3" extra; it is shown in the header and also sent as the
     * chat's order number in onDone.
     */
    private String sn;

    /**
     * The after-sale info request. The doOnUnsubscribe action removes this same reference from
     * subscriptions, so it is the handle both for adding and for removing.
     */
    private Subscription subscription;

    private String orderId;

    /**
     * Step 0, 1 and 2 select the apply, post and done fragment, group and radio button, and any
     * other step returns before any view changes. The fragment receives the order id, goods id and
     * step status as "intent_key1" to "intent_key3", so orderGoods must already be set by
     * shouldInit.
     */
    private void showStep(int step, int step_status) {
        final BaseFragment fragment;

        final View group;
        final RadioButton radioButton;

        if (step == 0) {
            fragment = new AfterSaleApplyFragment();
            group = findViewById(R.id.apply_group);
            radioButton = (RadioButton) findViewById(R.id.apply);
        } else if (step == 1) {
            fragment = new AfterSalePostFragment();
            group = findViewById(R.id.post_group);
            radioButton = (RadioButton) findViewById(R.id.post);
        } else if (step == 2) {
            fragment = new AfterSaleDoneFragment();
            group = findViewById(R.id.done_group);
            radioButton = (RadioButton) findViewById(R.id.done);
        } else {
            return;
        }
        fragment.setCallback(this);
        Bundle args = new Bundle();
        args.putString("intent_key1", orderId);
        args.putString("intent_key2", orderGoods.getGoods_id());
        args.putInt("intent_key3", step_status);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout, fragment);
        transaction.commit();

        ViewUtil.requireViewId(group);
        ViewUtil.requireViewId(radioButton);

        // Marks the chosen step: its group gets the dark background and its radio button is
        // checked.
        group.setBackgroundColor(Color.parseColor("#090909"));
        radioButton.setChecked(true);

        // Slide the triangle marker under the middle of the selected step's third of the screen
        final View triangle = findViewById(R.id.triangle);
        ViewUtil.requireViewId(triangle);
        triangle.setVisibility(View.VISIBLE);
        int width = ViewUtil.getScreenWidth(this);
        // width / 3 is integer division done first; for a 1080 px screen and step 2 this gives 360
        // * 2 + 180 - 21 = 879 px.
        int margin = width / 3 * step + width / 6 - 21;
        final ValueAnimator anim = ValueAnimator.ofInt(1, margin);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated int value is not read; the fraction, from 0 to 1 over 200 ms,
                // scales margin, so leftMargin moves from 0 to margin, e.g. halfway it is 439 for
                // 879.
                float value = animation.getAnimatedFraction();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) triangle.getLayoutParams();
                layoutParams.leftMargin = (int) (value * margin);
                triangle.setLayoutParams(layoutParams);
            }
        });
        anim.setDuration(200);
        anim.setTarget(triangle);
        anim.start();
    }

    /**
     * Integer.valueOf throws on a null or non-numeric status or step status, and it does so before
     * afterSale is stored. For example, status "1" shows the post step.
     */
    private void bindAfterSale(AfterSaleEntity afterSale) {
        int step = Integer.valueOf(afterSale.getStatus());
        int step_status = Integer.valueOf(afterSale.getStep_status());
        this.afterSale = afterSale;
        showStep(step, step_status);
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.after_sale_apply_view);
        if (super.shouldInit(savedInstanceState)) {
            orderGoods = (OrderGoodsEntity) getIntent().getExtras().getSerializable("intent_key1");
            if (orderGoods == null) {
                return false;
            }
            ImageView imageView = (ImageView) findViewById(R.id.goods_img);
            ViewUtil.requireViewId(imageView);
            Glide.with(this).load(orderGoods.getGoods_thumb()).into(imageView);
            TextView nameTxt = (TextView) findViewById(R.id.goods_name);
            ViewUtil.requireViewId(nameTxt);
            nameTxt.setText(orderGoods.getGoods_name());
            TextView numberTxt = (TextView) findViewById(R.id.goods_number);
            ViewUtil.requireViewId(numberTxt);
            numberTxt.setText(String.format(getString(R.string.pieces), orderGoods.getGoods_number()));
            TextView priceTxt = (TextView) findViewById(R.id.goods_price);
            ViewUtil.requireViewId(priceTxt);
            // The price is inserted as-is through %s after a yuan sign, so its format comes from
            // the entity.
            priceTxt.setText(String.format(Locale.CHINA, "¥%s", orderGoods.getGoods_price()));
            TextView snTxt = (TextView) findViewById(R.id.sn);
            ViewUtil.requireViewId(snTxt);
            // Missing extras fall back to "", so the request below still runs, with an empty
            // orderId or order number.
            sn = getIntent().getExtras().getString("intent_key3", "");
            snTxt.setText(String.format(getString(R.string.order_sn), sn));

            orderId = getIntent().getExtras().getString("intent_key2", "");
            Map<String, String> p = new HashMap<>();
            p.put("orderId", orderId);
            p.put("goodsId", orderGoods.getGoods_id());
            // The request runs on the io scheduler, HttpResultFunc maps the raw result, and both
            // the response and the unsubscribe are handled on the main thread, which showStep
            // needs because it touches views.
            subscription = ApiClientFactory.createService(OrderService.class).getSaleServiceInfo(p)
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResultFunc())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Drop the finished request from the tracked subscriptions
                            subscriptions.remove(subscription);
                        }
                    })
                    .subscribe(new MWUISubscriber() {
                        // A response without a record means no application exists yet, so the
                        // apply step opens with step status 0.
                        public void showResponse(AfterSaleResponse afterSaleResponse) {
                            if (afterSaleResponse.getAfterSale() == null) {
                                showStep(0, 0);
                            } else {
                                bindAfterSale(afterSaleResponse.getAfterSale());
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            showResponse((AfterSaleResponse) o);
                        }
                    });
            subscriptions.add(subscription);
            return true;
        }
        return false;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.after_sale_title));
    }

    @Override
    public void onDone() {
        CustomerServiceEntity entity = new CustomerServiceEntity();
        entity.setUser_name(MWApplication.getInstance().getLoginInfo().userName);
        entity.setOrderSn(sn);
        entity.setCustomer_group("aftersale");
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", entity.getUser_name());
        clientInfo.put("comment", entity.toString());
        startActivity(new MQIntentBuilder(this).setClientInfo(clientInfo).setScheduledAgent("YOUR_MEIQIA_ID").setScheduleRule(MQScheduleRule.REDIRECT_ENTERPRISE).build());
    }

    public AfterSaleEntity getAfterSale() {
        return afterSale;
    }
}
