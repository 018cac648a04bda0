/*
 * Shows the orders waiting for a review in a RecyclerView. It fetches page 1 with up to 100 orders
 * of type 1 in the "review" state and fills OrderCommentAdapter. Tapping an item opens
 * GoodsCommentActivity with the goods and order number. When that screen returns RESULT_OK, the
 * list reloads and a broadcast asks for user login info to refresh.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.OrderCommentAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class WaitCommentActivity extends HeaderBaseActivity {

    /**
     * Passed as the second argument of getOrderList for every load.
     */
    private final int orderType = 1;
    private OrderCommentAdapter adapter;
    private Subscription loadSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.actvt_wait_comment);
        if (super.shouldInit(savedInstanceState)) {
            initRecyclerView();
            return true;
        }
        return false;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getString(R.string.not_comment));
    }

    /**
     * The click listener is set before the adapter is attached and the first load starts, so the
     * rows can be tapped as soon as they appear.
     */
    protected void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ViewUtil.requireViewId(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderCommentAdapter();
        adapter.setListener(new OrderCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(OrderGoodsEntity goods, String orderNo) {
                Intent intent = new Intent(WaitCommentActivity.this, GoodsCommentActivity.class);
                intent.putExtra("intent_key1", goods);
                intent.putExtra("intent_key2", orderNo);
                startActivityForResult(intent, 1);
            }
        });
        recyclerView.setAdapter(adapter);
        loadWaitCommentList();
    }

    /**
     * Any running load is cancelled first, so a reload after a review replaces the earlier
     * request. HttpResultFunc unwraps the response before it reaches the main thread.
     */
    private void loadWaitCommentList() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = ApiClientFactory.createService(OrderService.class)
                .getOrderList(1, orderType, 100, "review")
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<OrderGetOrderListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(loadSubscription);
                        loadSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<OrderGetOrderListResEntity>() {
                    @Override
                    public void onNext(OrderGetOrderListResEntity result) {
                        // When the orders or their list are null the adapter is left unchanged, so
                        // the rows already shown stay in place.
                        if (result.getOrders() != null && result.getOrders().getList() != null) {
                            adapter.setOrders(result.getOrders().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }});
        subscriptions.add(loadSubscription);
    }

    /**
     * Only request 1 with RESULT_OK is handled, so a cancelled review leaves both the list and the
     * login info as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadWaitCommentList();
                sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
            }
        }
    }
}
