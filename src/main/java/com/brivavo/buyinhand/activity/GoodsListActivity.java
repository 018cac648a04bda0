/*
 * A paged product list screen that builds its query from the navigator passed in the intent,
 * fetches pages on an IO thread and merges each result into the adapter on the main thread through
 * handleProductList. Pull-to-refresh, scroll-to-end loading and the price filter all share the
 * page, pageSize and lastItemCount fields. Refresh and filter reload reset the page to 1, while
 * load-more continues from the current page. Each request kind keeps its own subscription field,
 * cancels the previous request of its kind, and registers in the inherited subscriptions set.
 * Tapping a product fetches its details and then opens GoodsNewJaneActivity.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.GoodsListAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.adapter.decoration.ViewHideOnScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.FilterEntity;
import com.brivavo.buyinhand.entity.FilterPriceEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;
import com.brivavo.buyinhand.entity.NavigatorEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.FilterPricePopup;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MoreFunctionPopup;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;
import com.brivavo.buyinhand.viewpager.JazzyPageTransformer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 商品列表页
 */

public class GoodsListActivity extends HeaderBaseActivity
        implements View.OnClickListener {

    PtrFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    GoodsListAdapter adapter;
    LoadMoreScrollListener loadMoreController;
    private AutoScrollPoster bannerPoster;

    /**
     * Each field is cleared to null in its chain's doOnUnsubscribe, which also runs after the
     * request completes or fails, so a non-null value means a request of that kind is still in
     * flight.
     */
    private Subscription refreshSubscription;
    private Subscription loadMoreSubscription;
    private Subscription reloadSubscription;
    private Subscription productInfoSubscription;
    LoadingDialog progressDialog;

    /**
     * Read from the intent extra "intent_key1"; createGoodsRequest splits its url for every
     * request, so it must be set before any load starts.
     */
    private NavigatorEntity navigator;

    /**
     * One-based number of the next page to request. It is reset to 1 before a refresh or a filter
     * reload, and handleProductList advances it only when a response carries goods.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Size of the last response's goods list, or 0 when it had none. The load-more listener
     * compares it with pageSize: 10 of 10 means another page may exist, while 7 or 0 ends paging.
     */
    int lastItemCount = 0;

    // 取得商品返回列表
    // 参数：result——返回结果
    // 返回：本次加载的商品数量
    int handleProductList(GoodsGetProductListResEntity result) {
        GoodsListEntity list = result.getList();
        List<GoodsEntity> goodsEntities = list.getGoods();
        // Captured before page++ below, so the banner step still sees a first-page response. For
        // example, page 1 with 10 goods leaves page at 2 while firstPage stays true.
        boolean firstPage = page == 1;
        // Only a first-page result replaces the list, which covers refresh and filter reload;
        // load-more results are appended.
        if (page == 1) {
            // 如果是第一页，清空列表
            adapter.clearItems();

            // 如果没有结果，显示没有数据
            if (goodsEntities == null || goodsEntities.size() == 0) {
                if (noDataView.getVisibility() != View.VISIBLE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else {
                if (noDataView.getVisibility() != View.GONE) {
                    noDataView.setVisibility(View.GONE);
                }
            }

            // The filter is taken only from the first response that arrives while it is null, so
            // later refreshes keep the price options the popup was built from. The filter group is
            // shown only when that filter has at least one price entry.
            if (filter == null) {
                // 只在第一次设置筛选
                filter = result.getList().getFilter();
                if (filter != null && filter.getPrice() != null && filter.getPrice().size() > 0) {
                    if (filterGroup.getVisibility() != View.VISIBLE){
                        filterGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (filterGroup.getVisibility() != View.GONE) {
                        filterGroup.setVisibility(View.GONE);
                    }
                }
            }
        }
        // An empty page leaves page unchanged, so the same page number is requested again on the
        // next load.
        if (goodsEntities != null && goodsEntities.size() > 0) {
            lastItemCount = goodsEntities.size();
            // 每次有数据才增加页面
            page++;
            adapter.addItems(goodsEntities);
        } else {
            lastItemCount = 0;
        }
        // A banner header is added only for a first-page response carrying a non-null banner list.
        // The header is added after the goods, followed by restarting auto-scroll and the small
        // scroll nudge.
        List<BannerEntity> banner = list.getBanner();
        if (firstPage && banner != null) {
            // 如果是第一页，插入Banner
            View bannerView = createBannerView(banner);
            adapter.addHeader(bannerView);
            resumeBanner();
            nudgeRecyclerView();
        }
        return lastItemCount;
    }

    /**
     * Inflates the banner header and builds one indicator dot per banner entry, with the first dot
     * in the selected drawable. It also configures the poster with a 3000 ms interval and a page
     * listener that moves the selected dot.
     */
    private View createBannerView(List<BannerEntity> list) {
        View bannerView = LayoutInflater.from(this).inflate(R.layout.head_view_pager, recyclerView, false);
        final ViewGroup circleLayout = (ViewGroup) bannerView.findViewById(R.id.scroll_circle_layout);
        // Overwrites the field, so pauseBanner and resumeBanner act on the most recently created
        // banner.
        bannerPoster = (AutoScrollPoster) bannerView.findViewById(R.id.head_viewpager);
        ViewUtil.applyBannerSize(bannerPoster, this);
        circleLayout.removeAllViewsInLayout();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 10 dp left margin and no other margins.
            layoutParams.setMargins((int) ViewUtil.dpToPx(GoodsListActivity.this, 10), 0, 0, 0);
            ImageView imageView = new ImageView(GoodsListActivity.this);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.home_ellipse_d);
            } else {
                imageView.setBackgroundResource(R.drawable.home_ellipse_s);
            }
            circleLayout.addView(imageView, layoutParams);
        }
        // Auto-scroll is stopped while data, transformer and listener are set, then started again
        // once the adapter has been notified.
        bannerPoster.stopAutoScroll();
        bannerPoster.setData(list);
        bannerPoster.setInterval(3000);
        bannerPoster.setPageTransformer(true, new JazzyPageTransformer());
        bannerPoster.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions may exceed the dot count, so they wrap with the modulo. For
                // example, with 3 dots, position 7 selects dot 1 and resets the other two.
                int index = position % circleLayout.getChildCount();
                for (int i = 0; i < circleLayout.getChildCount(); i++) {
                    if (i == index){
                        circleLayout.getChildAt(index).setBackgroundResource(R.drawable.home_ellipse_d);
                    } else {
                        circleLayout.getChildAt(i).setBackgroundResource(R.drawable.home_ellipse_s);
                    }
                }
            }
        });
        bannerPoster.getAdapter().notifyDataSetChanged();
        bannerPoster.startAutoScroll();
        return bannerView;
    }

    /**
     * Used after a price-filter change; it has no pull indicator to close. The list is scrolled to
     * the top before the new first page replaces the items.
     */
    private void reloadGoods() {
        if (reloadSubscription != null && !reloadSubscription.isUnsubscribed()){
            reloadSubscription.unsubscribe();
        }
        reloadSubscription = createGoodsRequest()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The field is nulled here so a later check sees no running reload; this
                        // runs on success, error or cancel.
                        subscriptions.remove(reloadSubscription);
                        reloadSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductListResEntity result) {
                        scrollToTop();
                        handleProductList(result);
                    }
                });
        subscriptions.add(reloadSubscription);
    }

    /**
     * Started by the pull-to-refresh handler. The caller has already set page to 1, so the result
     * clears and refills the list.
     */
    void refreshGoods() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()){
            refreshSubscription.unsubscribe();
        }
        refreshSubscription = createGoodsRequest()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Ending the pull indicator here closes it whether the request succeeded,
                        // failed or was cancelled.
                        ptrLayout.refreshComplete();
                        subscriptions.remove(refreshSubscription);
                        refreshSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductListResEntity result) {
                        handleProductList(result);
                    }
                });
        subscriptions.add(refreshSubscription);
    }

    /**
     * Requests the current page, which handleProductList advanced after the previous non-empty
     * response, and appends its goods.
     */
    void loadMoreGoods() {
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()){
            loadMoreSubscription.unsubscribe();
        }
        loadMoreSubscription = createGoodsRequest()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Releases the load-more listener on any ending, so a later scroll can
                        // trigger it again.
                        loadMoreController.stopLoading();
                        subscriptions.remove(loadMoreSubscription);
                        loadMoreSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductListResEntity result) {
                        handleProductList(result);
                    }
                });
        subscriptions.add(loadMoreSubscription);
    }

    /**
     * Scrolls down 3 dp, and only when the adapter has at least one header.
     */
    private void nudgeRecyclerView() {
        if (adapter.hasHeaders()) {
            final int px = (int) ViewUtil.dpToPx(GoodsListActivity.this, 3);
            recyclerView.smoothScrollBy(0, px);
        }
    }

    /**
     * The banner exists only after a first-page response carrying a banner list, hence the null
     * checks in pause and resume.
     */
    private void pauseBanner() {
        if (bannerPoster != null) {
            bannerPoster.stopAutoScroll();
        }
    }

    private void resumeBanner() {
        if (bannerPoster != null) {
            bannerPoster.startAutoScroll();
        }
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.goods_list_activity);
        this.navigator = (NavigatorEntity) getIntent().getSerializableExtra("intent_key1");
        if (!super.shouldInit(savedInstanceState)) return false;
        setupViews();
        return true;
    }

    @Override
    protected void initHeader() {
        // The title comes from the navigator's name when one was passed. The right icon opens
        // MoreFunctionPopup anchored to the clicked view.
        super.initHeader();
        if (navigator != null) {
            titleView.setText(navigator.getName());
        }
        rightImage.setImageResource(R.drawable.more_function);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更多功能
                new MoreFunctionPopup(GoodsListActivity.this, v, 18, false);
            }
        });
    }

    protected void setupViews() {

        // The floating button returns the list to the top and is hidden or shown by
        // ViewHideOnScrollListener while the list scrolls.
        ImageView floating = (ImageView) findViewById(R.id.floating);
        ViewUtil.requireViewId(floating);
        floating.setOnClickListener(this);

        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_main);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        WindmillHeader header = new WindmillHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrIndicator(new PtrIndicator());
        ptrLayout.setPullToRefresh(false);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pending load-more is cancelled before page is reset, so a late response cannot
                // append an old page after the refresh clears the list.
                if (loadMoreSubscription != null) {
                    loadMoreSubscription.unsubscribe();
                }
                page = 1;
                refreshGoods();
            }
        });
        // auto refresh
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, 100);

        adapter = new GoodsListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Floating Button Controller
        final ViewHideOnScrollListener floatingController = new ViewHideOnScrollListener(floating);
        recyclerView.addOnScrollListener(floatingController);
        loadMoreController = new LoadMoreScrollListener();
        loadMoreController.setListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreScrollListener listener) {
                // lastItemCount is 0 before any response, so load-more stays idle until a full
                // first page has arrived.
                if (lastItemCount == pageSize){
                    // 只在有下一页的时候才允许加载更多
                    loadMoreGoods();
                } else {
                    listener.stopLoading();
                }
            }
        });
        recyclerView.addOnScrollListener(loadMoreController);
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(final BaseViewHolder holder) {
                // This is the raw adapter position; it is also read again in the result handler,
                // where the header count is subtracted.
                int index = holder.getAdapterPosition();
                GoodsEntity selectedEntity = adapter.getItem(index);

                // Only one product-detail request runs at a time; a second tap cancels the first.
                if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
                    productInfoSubscription.unsubscribe();
                }

                // A new dialog is made for each tap. DialogSubscribeAction receives it when the
                // request subscribes, and it is dismissed in doOnUnsubscribe once the request ends
                // or is cancelled.
                final LoadingDialog dialog = new LoadingDialog(activity);
                Observable<GoodsGetProductInfoResEntity> subscription = ApiClientFactory.createService(GoodsService.class)
                        .getProductInfo(selectedEntity.getGoods_id());
                productInfoSubscription = subscription
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DialogSubscribeAction(dialog))
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                subscriptions.remove(productInfoSubscription);
                                productInfoSubscription = null;
                            }
                        })
                        .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                            @Override
                            public void onNext(GoodsGetProductInfoResEntity result) {
                                GoodsJaneEntity jane = result.getGoods();
                                Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
                                intent.putExtra("intent_key1", jane);
                                // The detail screen receives all goods ids and the tapped item's
                                // index among goods only, found by subtracting the header count.
                                // For example, with one banner header, adapter position 3 becomes
                                // index 2.
                                intent.putExtra("intent_key3", adapter.getGoodsIds());
                                intent.putExtra("intent_key4", holder.getAdapterPosition() - adapter.getHeaderCount());
                                startActivity(intent);
                            }
                        });
                subscriptions.add(productInfoSubscription);
                // Cancelling the dialog unsubscribes the request, which in turn runs the
                // doOnUnsubscribe cleanup above.
                dialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
            }
        });

        // Clicks on the filter group reach onClick. Its visibility is decided later by
        // handleProductList from the first response's filter.
        filterGroup = findViewById(R.id.filter_group);
        ViewUtil.requireViewId(filterGroup);
        filterGroup.setOnClickListener(this);
        priceRange = (TextView) findViewById(R.id.price_range);
        ViewUtil.requireViewId((View) priceRange);

        // The empty-state view starts hidden and is shown only when a first page has no goods. Its
        // shopping button is hidden and its prompt text replaced.
        noDataView = findViewById(R.id.no_data);
        ViewUtil.requireViewId(noDataView);
        noDataView.setVisibility(View.GONE);
        View shopping = noDataView.findViewById(R.id.shopping);
        ViewUtil.requireViewId(shopping);
        shopping.setVisibility(View.GONE);
        TextView prompt = (TextView) noDataView.findViewById(R.id.prompt);
        ViewUtil.requireViewId((View) prompt);
        prompt.setText("并没有发现有东西");
    }

    /**
     * Builds the list request for the current page and pageSize from the navigator url and the
     * stored price bounds. Nothing runs until the returned observable is subscribed.
     */
    protected Observable<GoodsGetProductListResEntity> createGoodsRequest() {
        // 商品列表
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        Map<String, String> params = new HashMap<>();
        // Both bounds are sent when both are set, and minPrice alone when only it is set. A max
        // without a min is not sent: minPrice "" with maxPrice "200" produces no price parameter.
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            // 最小和最大都不为空
            params.put("minPrice", minPrice);
            params.put("maxPrice", maxPrice);
        } else if (!TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            // 只有最小不为空
            params.put("minPrice", minPrice);
        }
        Observable<GoodsGetProductListResEntity> subscription;
        String url = this.navigator.getUrl();
        String[] classification = url.split("://");
        if ("mwgoodstag".equals(classification[0])) {
            params.put("tag", classification[1]);
            subscription = service.getRecommendTipsGoodsList(params, page, pageSize);
        } else if ("mwgoodscat".equals(classification[0])) {
            params.put("catID", classification[1]);
            subscription = service.getProductList(params, page, pageSize);
        } else {
            // Any other scheme makes no network call and emits one result with code 0 and a
            // message, then completes.
            subscription = Observable.create(new Observable.OnSubscribe<GoodsGetProductListResEntity>() {
                @Override
                public void call(Subscriber<? super GoodsGetProductListResEntity> subscriber) {
                    GoodsGetProductListResEntity result = new GoodsGetProductListResEntity();
                    result.setResultCode(0);
                    result.setResultMsg("不支持的参数查询");
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            });
        }
        return subscription;
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        // The floating button only scrolls to the top, while the filter group opens the price
        // popup.
        if (v.getId() == R.id.floating) {
            scrollToTop();
        } else if (v.getId() == R.id.filter_group) {
            int[] locations = new int[2];
            filterGroup.getLocationOnScreen(locations);

            // The popup receives the saved filter and a 44 dp value converted to pixels.
            FilterPricePopup pricePopup = new FilterPricePopup();
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key1", filter);
            bundle.putInt("intent_key2", (int) ViewUtil.dpToPx(application, 44));
            pricePopup.setArguments(bundle);
            pricePopup.setOnPriceSelectedListener(new FilterPricePopup.OnPriceSelectedListener() {
                @Override
                public void onPriceSelected(String min, String max, int index) {
                    // Index -1 is a custom range shown as "￥ min-max", and index 0 restores the
                    // default "价格筛选" label. Any other index shows the title of that entry from
                    // filter.getPrice().
                    if (index == -1) {
                        priceRange.setText(String.format(Locale.CHINA, "￥ %s-%s", min, max));
                    } else if (index == 0) {
                        priceRange.setText(String.format(Locale.CHINA, "%s", "价格筛选"));
                    } else {
                        FilterPriceEntity priceEntity = filter.getPrice().get(index);
                        priceRange.setText(String.format(Locale.CHINA, "￥ %s", priceEntity.getTitle()));
                    }
                    // The new bounds are stored before reloading because createGoodsRequest reads
                    // them. A pending load-more is cancelled, and page returns to 1 so the reload
                    // replaces the list.
                    minPrice = min;
                    maxPrice = max;
                    if (loadMoreSubscription != null) {
                        loadMoreSubscription.unsubscribe();
                    }
                    page = 1;
                    reloadGoods();
                }
            });
            pricePopup.show(getFragmentManager(), "Dialog");
        }
    }

    @Override
    protected void onPause() {
        // Auto-scroll stops while the screen is paused and restarts in onResume, once a banner
        // exists.
        super.onPause();
        // 停止轮播
        pauseBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新开始
        resumeBanner();

    }

    /**
     * Set once from the first response that carries a filter, and passed to the price popup.
     */
    private FilterEntity filter;
    /**
     * Price bounds sent by createGoodsRequest; null or empty means that bound is not applied.
     */
    private String minPrice;
    private String maxPrice;

    private View filterGroup;
    private TextView priceRange;
    private View noDataView;
}
