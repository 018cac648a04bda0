/*
 * Shows a paged list of the user's bonuses or coupons, with an empty-state view that links to a
 * share page. `onAttach` reads the list type from the arguments and picks the adapter.
 * `onCreateView` resets to page 1 and starts a refresh. Scrolling near the end calls
 * `loadNextPage`, but only while the last reply was a full page. Both request paths build the same
 * request with `requestBonus`, send replies to `showBonus`, and register their subscriptions in
 * the base class's shared `subscriptions` collection. `showBonus` advances `page` and records how
 * many items came back. All requests are skipped while no login info is present.
 */
package com.brivavo.buyinhand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BonusAdapter;
import com.brivavo.buyinhand.adapter.CouponAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.BonusEntity;
import com.brivavo.buyinhand.entity.GetUserBonusResEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CouponFragment extends SubscriptionFragment {
    private RecyclerView listView;
    private BonusAdapter adapter;

    /**
     * A null value means no user is logged in, and both the refresh and paging paths then do
     * nothing.
     */
    private UserLoginInfoModel loginInfo;

    private LoadMoreScrollListener loadMoreHelper;

    private int pageSize = 10;

    private Subscription bonusSubscription;

    /**
     * The next page number to request: it starts at 1 and is raised only after a non-empty reply.
     */
    private int page = 1;

    private View noDataView;

    /**
     * The item count of the last reply; a value equal to `pageSize` means more pages may exist.
     */
    private int lastPageCount = 0;

    /**
     * A value of "1" selects `BonusAdapter` and any other value `CouponAdapter`; `onAttach`
     * overwrites it from the arguments.
     */
    private String bonusType = "1";

    /**
     * Kept apart from `bonusSubscription` so a refresh and a next-page load can each be cancelled
     * on their own.
     */
    private Subscription refreshSubscription;

    /**
     * Worked example: a page 1 reply with 10 items clears the adapter, adds them, sets
     * `lastPageCount` to 10 and `page` to 2. A page 2 reply with 4 items sets `page` to 3 and
     * `lastPageCount` to 4, which then stops further paging.
     */
    void showBonus(GetUserBonusResEntity bonusEntities) {
        List<BonusEntity> bonus = bonusEntities.getBonus();
        if (page == 1) {
            adapter.clearItems();
        }

        // An empty reply sets `lastPageCount` to 0 so paging stops. The no-data view appears only
        // if nothing is listed, so an empty later page leaves earlier items visible.
        if (bonus == null || bonus.isEmpty()) {
            lastPageCount = 0;
            if (adapter.getItemCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            lastPageCount = bonus.size();
            page++;
            adapter.addData(bonus);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * `page` is read when this method is called, so callers must set it before building the
     * request.
     */
    private Observable<GetUserBonusResEntity> requestBonus() {
        return ApiClientFactory.createService(UserService.class)
                .getUserBonus(page, pageSize, bonusType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc());
    }

    /**
     * When nobody is logged in, the scroll helper is told to stop loading, since no reply will
     * arrive to end it.
     */
    private void loadNextPage() {
        if (loginInfo == null) {
            loadMoreHelper.stopLoading();
            return;
        }
        if (bonusSubscription != null && !bonusSubscription.isUnsubscribed()) {
            bonusSubscription.unsubscribe();
        }

        bonusSubscription = requestBonus()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadMoreHelper.stopLoading();
                        subscriptions.remove(bonusSubscription);
                        bonusSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber() {
                    public void handleEntity(GetUserBonusResEntity entity) {
                        // Skips a reply that reaches a subscriber that has already been cancelled.
                        if (!isUnsubscribed()) {
                            showBonus(entity);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEntity((GetUserBonusResEntity) o);
                    }
                });
        subscriptions.add(bonusSubscription);
    }

    /**
     * Unlike paging, a refresh does not come from the scroll helper, so there is no loading state
     * to stop here.
     */
    private void refreshBonus() {
        if (loginInfo == null) {
            return;
        }
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = requestBonus()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(refreshSubscription);
                        refreshSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber() {
                    public void handleEntity(GetUserBonusResEntity entity) {
                        // the reply of a refresh that a newer one cancelled still comes; page 1 is shown once
                        if (!isUnsubscribed()) {
                            showBonus(entity);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleEntity((GetUserBonusResEntity) o);
                    }
                });
        subscriptions.add(refreshSubscription);
    }

    /**
     * Re-reads the login and cancels any page load in flight. It then restarts from page 1, and
     * `showBonus` clears the old items when that reply arrives.
     */
    public void reload() {
        loginInfo = MWApplication.getInstance().getLoginInfo();
        if (bonusSubscription != null && !bonusSubscription.isUnsubscribed()) {
            bonusSubscription.unsubscribe();
        }
        page = 1;
        refreshBonus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginInfo = MWApplication.getInstance().getLoginInfo();

        // The arguments must be set. A missing type falls back to "", which selects
        // `CouponAdapter`; that class is assigned to the `BonusAdapter` field.
        bonusType = getArguments().getString("intent_key1", "");
        if ("1".equals(bonusType)) {
            adapter = new BonusAdapter(getActivity());
        } else {
            adapter = new CouponAdapter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_coupon, container, false);

        noDataView = root.findViewById(R.id.no_data);
        final Button shoppingBtn = (Button) noDataView.findViewById(R.id.shopping);
        shoppingBtn.setText(getResources().getString(R.string.share_for_coupon));
        ImageView promptImage = (ImageView) noDataView.findViewById(R.id.prompt_image);
        promptImage.setVisibility(View.GONE);
        TextView promptText = (TextView) noDataView.findViewById(R.id.prompt);
        promptText.setText("您还没有优惠券");
        // The empty-state button opens the share page instead of a shopping page.
        shoppingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareWebViewActivity.class);
                startActivity(intent);
            }
        });

        listView = (RecyclerView) root.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadMoreHelper = new LoadMoreScrollListener();
        loadMoreHelper.setListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreScrollListener listener) {
                // Only load further pages when the last page came back full
                if (page != 1) {
                    if (lastPageCount == pageSize) {
                        loadNextPage();
                    } else {
                        loadMoreHelper.stopLoading();
                    }
                } else {
                    loadMoreHelper.stopLoading();
                }
            }
        });
        listView.addOnScrollListener(loadMoreHelper);

        listView.setAdapter(adapter);

        // Each new view starts over from page 1, so a recreated view refetches from the start.
        page = 1;
        refreshBonus();
        return root;
    }
}
