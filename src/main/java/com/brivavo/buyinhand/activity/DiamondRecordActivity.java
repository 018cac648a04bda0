/*
 * Shows the user's diamond count and a paged, year-grouped history of account changes. The count
 * is derived from the user's pay points. The first page is requested during init, and later pages
 * are requested by the load-more scroll listener while each page comes back full. Each page goes
 * through bindAccountLog, which advances page, records how many entries came back, and inserts a
 * year header row before the first entry of each year not seen before.
 */
package com.brivavo.buyinhand.activity;

import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.AccountLogAdapter;
import com.brivavo.buyinhand.adapter.decoration.LinearDividerDecoration;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.AccountLogEntity;
import com.brivavo.buyinhand.entity.AccountLogResponse;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class DiamondRecordActivity extends HeaderBaseActivity {
    /**
     * Also the threshold for load-more: only a page of exactly 15 entries allows another request.
     */
    private final int pageSize = 15;
    private int page = 1;

    private Subscription refreshSubscription;
    private Subscription loadSubscription;

    private LoadMoreScrollListener loadMoreListener;
    private AccountLogAdapter adapter;
    /**
     * Entry count of the last page bound. It stays 0 until the first page arrives, so load-more is
     * refused until then.
     */
    private int lastPageSize = 0;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.actvt_diamond_record);
        if (super.shouldInit(savedInstanceState)) {
            TextView diamondNumberView = (TextView) this.findViewById(R.id.diamond_number);
            ViewUtil.requireViewId((View) diamondNumberView);
            int payPons = 0;
            try {
                // Pay points are divided by 100 using integer division, so 2550 points show as 25.
                // A missing or non-numeric value is caught and shows 0.
                payPons = Integer.valueOf(application.getUserInfo().getPay_points()) / 100;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The count is formatted with a fixed Chinese locale followed by a unit suffix.
            diamondNumberView.setText(String.format(Locale.CHINA, "%d个", payPons));

            RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
            ViewUtil.requireViewId(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The first page is loaded as soon as the views exist; the subscription removes itself
            // from subscriptions when it ends.
            loadSubscription = createAccountLogRequest()
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriptions.remove(loadSubscription);
                        }
                    })
                    .subscribe(new MWUISubscriber<AccountLogResponse>() {
                        @Override
                        public void onNext(AccountLogResponse entity) {
                            // A response without a log list is ignored, leaving page and
                            // lastPageSize unchanged.
                            if (entity.getAccountLog() != null) {
                                bindAccountLog(entity);
                            }
                        }
                    });
            subscriptions.add(loadSubscription);

            loadMoreListener = new LoadMoreScrollListener();
            loadMoreListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreScrollListener scrollListener) {
                    // A short page (for example 9 of 15) means there is nothing more to fetch, so
                    // the indicator is stopped instead of requesting again.
                    if (lastPageSize != pageSize) {
                        scrollListener.stopLoading();
                    } else {
                        loadNextPage();
                    }
                }
            });
            recyclerView.addOnScrollListener(loadMoreListener);
            recyclerView.addItemDecoration(new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL));

            adapter = new AccountLogAdapter();
            recyclerView.setAdapter(adapter);
            return true;
        }
        return false;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(getString(R.string.diamond));
        rightImage.setImageResource(R.drawable.ic_question);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiamondRecordActivity.this, NormalWebViewActivity.class)
                        .putExtra("intent_key1", "miaozhuan"));
            }
        });
    }

    /**
     * Requests the next page through refreshSubscription and cancels any request still running on
     * it, so only one next-page request is active at a time. The indicator is stopped both on
     * success and, through doOnError, on failure.
     */
    private void loadNextPage() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = createAccountLogRequest()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(refreshSubscription);
                        refreshSubscription = null;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loadMoreListener.stopLoading();
                    }
                })
                .subscribe(new MWUISubscriber<AccountLogResponse>() {
                    @Override
                    public void onNext(AccountLogResponse entity) {
                        loadMoreListener.stopLoading();
                        if (entity.getAccountLog() != null) {
                            bindAccountLog(entity);
                        }
                    }
                });

        subscriptions.add(refreshSubscription);
    }

    /**
     * page is incremented for every bound response, even an empty one, so the next request asks
     * for the page after it.
     */
    private void bindAccountLog(AccountLogResponse entity) {
        page += 1;
        lastPageSize = entity.getAccountLog().size();
        List<AccountLogEntity> logs = new ArrayList<>();

        for (AccountLogEntity log : entity.getAccountLog()) {
            // change_time is in seconds and Date takes milliseconds, hence the factor of 1000. A
            // non-numeric value throws here.
            Long datetime = Long.valueOf(log.getChange_time()) * 1000;
            // The comma in the pattern lets the formatted date split into a year part, used for
            // grouping, and a month-day part, shown on the row.
            String dateTimeString = new SimpleDateFormat("yyyy,MM-dd", Locale.CHINA).format(new Date(datetime));
            String[] timeParts = dateTimeString.split(",");
            if (timeParts.length == 2) {
                // insert a year header row the first time a year appears
                if (!adapter.isChecked(timeParts[0])) {
                    AccountLogEntity timeStub = new AccountLogEntity();
                    timeStub.setType(1);
                    timeStub.setTime(timeParts[0]);
                    logs.add(timeStub);
                    adapter.markChecked(timeParts[0]);
                }
                log.setType(0);
                log.setTime(timeParts[1]);
                logs.add(log);
            }
        }
        // The whole batch of headers and entries is appended at once and then the whole list is
        // redrawn.
        adapter.addLogs(logs);
        adapter.notifyDataSetChanged();
    }

    /**
     * page is read when the request is built, so each call asks for whatever page bindAccountLog
     * last advanced to. The chain runs on io, unwraps the response with HttpResultFunc, and
     * delivers results on the main thread.
     */
    private Observable<AccountLogResponse> createAccountLogRequest() {
        UserService userService = ApiClientFactory.createService(UserService.class);
        return userService.getAccountLog(page, pageSize)
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<AccountLogResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
