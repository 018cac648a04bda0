/*
 * Shows the logistics entries for one order in a list. shouldInit sets the layout and lets the
 * base class decide whether to go on; setupViews then runs initList before loadLogistics, which
 * needs the order id and adapter that initList prepares. The order id and an optional remark come
 * from intent extras, and the remark view is made visible only when the remark is non-empty.
 * Returned entries are appended to the adapter, and the request stays in the inherited
 * subscriptions set until it ends.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.LogisticsAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.entity.LogisticsEntity;
import com.brivavo.buyinhand.entity.LogisticsForOrderResEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogisticsForOrderActivity extends HeaderBaseActivity {

    private RecyclerView logisticsList;

    private String orderId;

    private LogisticsAdapter adapter;

    private Subscription logisticsSubscription;

    private void initList() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("intent_key1");
        logisticsList = (RecyclerView) findViewById(R.id.mylist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        logisticsList.setLayoutManager(manager);
        adapter = new LogisticsAdapter();
        logisticsList.setAdapter(adapter);
        String remark = getIntent().getStringExtra("intent_key2");
        if (!TextUtils.isEmpty(remark)) {
            TextView remarkView = (TextView) findViewById(R.id.remark);
            remarkView.setText(remark);
            remarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops any earlier request from the tracked set before storing the new one. observeOn comes
     * before map here, so HttpResultFunc runs on the main thread.
     */
    private void loadLogistics() {
        OrderService service = ApiClientFactory.createService(OrderService.class);
        Observable<LogisticsForOrderResEntity> observable =
                service.getLogisticsInformation(orderId);

        if (logisticsSubscription != null) {
            subscriptions.remove(logisticsSubscription);
        }

        logisticsSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<LogisticsForOrderResEntity>())
                .subscribe(new MWUISubscriber<LogisticsForOrderResEntity>() {
                    @Override
                    public void onNext(LogisticsForOrderResEntity data) {
                        // A null or empty list leaves the adapter as it is; otherwise the entries
                        // are appended.
                        List<LogisticsEntity> lList = data.getLogistics();
                        if (lList != null && lList.size() > 0) {
                            adapter.addItems(lList);
                        }
                    }

                    // Both ending paths remove the request from the tracked set and clear the
                    // field; onError runs the base handling first.
                    @Override
                    public void onCompleted() {
                        subscriptions.remove(logisticsSubscription);
                        logisticsSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriptions.remove(logisticsSubscription);
                        logisticsSubscription = null;
                    }
                });

        subscriptions.add(logisticsSubscription);
    }

    /**
     * The layout is set before super.shouldInit, and setupViews runs only when super returns true.
     */
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.logistics_for_order_view);

        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        setupViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getResources().getString(R.string.logistics_follow));
    }

    protected void setupViews() {
        initList();
        loadLogistics();
    }
}
