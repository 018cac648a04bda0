/*
 * Drives the shop's home screen: a pull-to-refresh, paged goods list whose first page also brings
 * header views (banner carousel, category pages, rotating articles, promotions with countdowns)
 * added as adapter headers above the goods rows. A refresh resets pageIndex to 1 and loads through
 * loadGoods; scrolling near the end loads the next page, and both paths feed handleGoodsPage,
 * which builds headers only on page one and then appends goods. Every RxJava request is added to
 * the inherited subscriptions set and removes itself on unsubscribe. Two receivers track the
 * user's login (avatar reload) and panorama download progress, which updates a goods row's status
 * and label; onDestroy unregisters both and cancels the countdowns.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.util.CommonUtils;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.GoodsListAdapter;
import com.brivavo.buyinhand.adapter.NavigatorAdapter;
import com.brivavo.buyinhand.adapter.ViewListPagerAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.adapter.decoration.ViewHideOnScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.ad.AdService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.SaleCountDownTimer;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;
import com.brivavo.buyinhand.entity.NavigatorEntity;
import com.brivavo.buyinhand.entity.PromotionsEntity;
import com.brivavo.buyinhand.entity.UserGetInfoResEntity;
import com.brivavo.buyinhand.entity.UserInfoEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.service.DownloadImageService;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;
import com.brivavo.buyinhand.zxing.activity.CaptureActivity;

import in.srain.cube.views.ptr.OnHeaderResetListener;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.UltraFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A fragment with a cached root view; network calls run on Schedulers.io() and deliver on the main
 * thread, each tracked in the inherited subscriptions collection so the base class can manage them
 * alongside the fields below.
 */
public class HomeFragment extends SubscriptionFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the same inflated tree,
     * adapter and loaded data instead of building them again.
     */
    private View rootView; //首页根视图
    private ImageView avatarView; //头像
    /**
     * Replaced each time a page-one banner header is built; stays null until the first banner
     * arrives, which is why resumePoster and pausePoster check for null.
     */
    private AutoScrollPoster bannerPoster; //轮播广告
    private UltraFrameLayout refreshLayout; //顶部下拉刷新控件
    /**
     * Set to null from its own doOnUnsubscribe, so a non-null value means a refresh request is
     * still live.
     */
    private Subscription goodsSubscription; //刷新商品列表
    private Subscription productInfoSubscription; //查看商品细节
    /**
     * Unsubscribed when a pull-to-refresh starts, so a page requested before the reset cannot
     * append its goods after page one is reloaded.
     */
    private Subscription loadMoreSubscription; //加载更多商品
    private Subscription adSubscription; //广告订阅
    private Subscription userInfoSubscription; //自动登录
    /**
     * Rebuilt by createCategoryView on every page-one response; holds one GridView page per group
     * of five navigators.
     */
    private List<View> categoryViews; //分类标签页
    /**
     * Filled by startCountdown; the previous list's timers are cancelled before
     * createPromotionView replaces it, and again in onDestroy, so old timers stop writing into
     * detached views.
     */
    private List<CountDownTimer> countDownTimers; //倒计时
    private LoadMoreScrollListener loadMoreListener; //滑动加载更多
    /**
     * Kept so a popup still on screen can be dismissed before a new one is shown by loadAds.
     */
    private PopupAdDialogFragment popupAdFragment; //广告弹窗

    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Set just before the storage-permission check; openPanorama reads its status field, where 0
     * starts a download, 1 means a download is under way, and 2 (set by handleRotateMessage when
     * the last image arrives) opens the viewer.
     */
    private GoodsEntity selectedGoods; //用户选中点击全景图的商品实体
    /**
     * Starts at 1, reset to 1 on refresh, and incremented only when a response carries a goods
     * list; createGoodsRequest reads it when building each request.
     */
    private int pageIndex = 1; //商品列表下一页索引
    /**
     * Also the "full page" mark: load-more asks for another page only when the last page returned
     * exactly this many goods.
     */
    private int pageSize = 10; //商品列表分页大小
    /**
     * Size of the most recent page's goods list, or 0 when the list was null; compared with
     * pageSize in onLoadMore.
     */
    private int goodsCount = 0; //本次加载的商品数量

    /**
     * Single click handler for the title bar, the back-to-top button and the ad bar's close
     * button, dispatched on view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            hideAdView(); //隐藏广告
        } else if (view.getId() == R.id.floating) {
            recyclerView.scrollToPosition(0); //返回顶部
        } else if (view.getId() == R.id.heading_title_middle_text_1) {
            startActivity(new Intent(getActivity(), SearchActivity.class)); //搜索
        } else if (view.getId() == R.id.heading_title_rt_btn_1) {
            startActivity(new Intent(getActivity(), CaptureActivity.class)); //二维码扫描
        } else if (view.getId() == R.id.heading_title_lt_btn_1) {
            ((SlidingMenuFragmentActivity) getActivity()).openDrawer();
        }
    }

    /**
     * On first call it inflates the layout and wires the refresh header, list adapter, scroll
     * listeners, ad loading and broadcast receivers; on later calls it returns the cached view
     * unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still be attached to the previous container; detaching it first
        // avoids the "child already has a parent" error when the framework attaches it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        // Initialised here so it is non-null even before any category header is built.
        categoryViews = new ArrayList<>();

        rootView = inflater.inflate(R.layout.goods_list_fragment, container, false);

        rootView.findViewById(R.id.heading_title_rt_btn_1).setOnClickListener(this); //二维码扫描
        rootView.findViewById(R.id.heading_title_lt_btn_1).setOnClickListener(this); //打开侧边菜单
        rootView.findViewById(R.id.heading_title_middle_text_1).setOnClickListener(this); //搜索

        avatarView = (ImageView) rootView.findViewById(R.id.avatar);

        View backToTopBtn = rootView.findViewById(R.id.floating);
        backToTopBtn.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        /* 自定义下拉刷新头部 start */
        refreshLayout = (UltraFrameLayout) rootView.findViewById(R.id.ptr_main);
        // The windmill header is both the visible refresh header and a UI handler, so it receives
        // the pull and refresh state changes that drive its animation.
        WindmillHeader header = new WindmillHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // After the refresh header snaps back, the list may sit a few pixels off its nudged
        // position; this check re-applies the nudge when the layout is idle and the top item is at
        // most 3 dp above the top edge.
        refreshLayout.addResetListener(new OnHeaderResetListener() {
            @Override
            public void onHeaderReset(PtrFrameLayout frame) {
                if (refreshLayout.isAtRest()) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Negative 3 dp in pixels; at a density of 2.0 this is -6, so a first child
                    // whose top is -4 counts as near the top and is nudged, while one at -20 is
                    // left alone.
                    int nudgePx = (int) ViewUtil.dpToPx(getActivity(), 3) * -1; //往下微调3dp
                    if (firstVisibleItemPosition == 0) {
                        View firstView = recyclerView.getChildAt(0);
                        if (firstView.getTop() >= nudgePx) {
                            nudgeRecyclerView();
                        }
                    }
                }
            }
        });
        /* 自定义下拉刷新头部 end */

        refreshLayout.setPtrIndicator(new PtrIndicator());
        // Every refresh, whether pulled by hand or started by autoRefresh, resets paging and
        // reloads page one.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Cancels an in-flight next-page request so its result cannot be appended after
                // page one replaces the list.
                if (loadMoreSubscription != null) {
                    loadMoreSubscription.unsubscribe();
                }
                pageIndex = 1;
                loadGoods();
            }
        });
        // Starts the first refresh shortly after layout, so the header animation runs and
        // onRefreshBegin loads page one; calling autoRefresh before the view is laid out would
        // have nothing to animate.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter holds header views (banner, categories, articles, promotions) ahead of the
        // goods rows, so adapter positions include the header count.
        adapter = new GoodsListAdapter(getActivity());

        //用户点击全景图事件
        adapter.setOnPanoramaClickListener(new GoodsListAdapter.OnPanoramaClickListener() {
            @Override
            public void onPanoramaClick(GoodsEntity goods) {
                // Remembered for openPanorama, which runs either now (permission already granted)
                // or later after the user confirms the permission request.
                selectedGoods = goods;
                checkStoragePermission(); //检查是否赋予写入存储的权限
            }
        });

        recyclerView.setAdapter(adapter);

        //用户点击商品详细信息
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                // Position of the tapped row in the adapter, headers included; used to look up the
                // goods item whose details are requested.
                final int adapterPosition = holder.getAdapterPosition();
                GoodsEntity goods = (GoodsEntity) adapter.getItem(adapterPosition);
                // A fresh dialog per tap; it is dismissed from doOnUnsubscribe so it closes on
                // success, error or cancel.
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity());

                Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory
                        .createService(GoodsService.class)
                        .getProductInfo(goods.getGoods_id());

                // Only one detail request runs at a time: a second tap cancels the first, whose
                // doOnUnsubscribe then dismisses its own dialog.
                if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
                    productInfoSubscription.unsubscribe();
                }

                // The response is unwrapped by HttpResultFunc, dropped when it has no goods,
                // switched to the main thread, and mapped to the goods entity passed to the detail
                // screen.
                productInfoSubscription = observable
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                        .filter(new Func1<GoodsGetProductInfoResEntity, Boolean>() {
                            @Override
                            public Boolean call(GoodsGetProductInfoResEntity resEntity) {
                                // A response without goods emits nothing, so onNext never runs and
                                // no screen opens; the stream still completes and unsubscribes.
                                return resEntity.getGoods() != null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                        .map(new Func1<GoodsGetProductInfoResEntity, GoodsJaneEntity>() {
                            @Override
                            public GoodsJaneEntity call(GoodsGetProductInfoResEntity resEntity) {
                                return resEntity.getGoods();
                            }
                        })
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            // Runs once the request finishes, fails or is cancelled: closes the
                            // dialog and forgets the subscription so the next tap starts clean.
                            @Override
                            public void call() {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // At this point productInfoSubscription still refers to this
                                // request, since it is only reassigned after a previous one has
                                // been unsubscribed.
                                subscriptions.remove(productInfoSubscription);
                                productInfoSubscription = null;
                            }
                        })
                        .subscribe(new MWUISubscriber<GoodsJaneEntity>() {
                            @Override
                            public void onNext(GoodsJaneEntity goods) {
                                Intent intent = new Intent(getActivity(), GoodsNewJaneActivity.class);
                                intent.putExtra("intent_key1", goods);
                                intent.putExtra("intent_key3", adapter.getGoodsIds());
                                // The index among the goods rows only: with three headers, adapter
                                // position 5 becomes goods index 2, matching the order of
                                // getGoodsIds.
                                intent.putExtra("intent_key4", holder.getAdapterPosition() - adapter.getHeaderCount());
                                startActivity(intent);
                            }
                        });

                // Added after subscribe returns; if the request already finished, doOnUnsubscribe
                // ran earlier with a null field and this adds a spent subscription.
                subscriptions.add(productInfoSubscription);

                // The cancel listener is handed the subscription, so backing out of the loading
                // dialog can act on the running request.
                loadingDialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
            }
        });

        // 滑动显示/隐藏“返回顶部”按钮
        recyclerView.addOnScrollListener(new ViewHideOnScrollListener(backToTopBtn));

        // 手动微调“自定义下拉刷新头部”位置
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Same near-top check as the header reset listener, applied each time a scroll
            // settles, so a list left within 3 dp of the top is nudged back by 3 dp.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (refreshLayout.isAtRest()) {
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int nudgePx = (int) ViewUtil.dpToPx(getActivity(), 3) * -1; //往下微调3dp
                        if (firstVisibleItemPosition == 0) {
                            View firstView = recyclerView.getChildAt(0);
                            if (firstView.getTop() >= nudgePx) {
                                nudgeRecyclerView();
                            }
                        }
                    }
                }
            }
        });

        // One listener instance is reused for every page; stopLoading must be called after each
        // attempt so it can fire again.
        loadMoreListener = new LoadMoreScrollListener();
        loadMoreListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {

            //滑动加载更多事件
            @Override
            public void onLoadMore(LoadMoreScrollListener scrollListener) {
                // A page shorter than pageSize (say 7 of 10, or 0) means there are no more goods,
                // so loading stops without a request; a full page of 10 asks for the next one.
                if (pageSize != goodsCount) {
                    scrollListener.stopLoading();
                } else {
                    Observable<GoodsGetProductListResEntity> observable = createGoodsRequest();

                    // Drops the previous load-more subscription from the tracked set before the
                    // field is overwritten.
                    subscriptions.remove(loadMoreSubscription);

                    loadMoreSubscription = observable.filter(new Func1<GoodsGetProductListResEntity, Boolean>() {
                                @Override
                                public Boolean call(GoodsGetProductListResEntity resEntity) {
                                    return resEntity.getList() != null;
                                }
                            })
                            .doOnUnsubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // Clears the listener's loading state whether the page
                                    // arrived, failed or was cancelled by a refresh.
                                    loadMoreListener.stopLoading();
                                    subscriptions.remove(loadMoreSubscription);
                                }
                            })
                            .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                                @Override
                                public void onNext(GoodsGetProductListResEntity resEntity) {
                                    // pageIndex is above 1 here, so handleGoodsPage only appends
                                    // goods and builds no headers.
                                    handleGoodsPage(resEntity);
                                }
                            });

                    subscriptions.add(loadMoreSubscription);
                }
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);

        //加载广告
        SharedPreferences preferences = getActivity().getSharedPreferences("ad", Context.MODE_PRIVATE);
        // The flag is stored under the preference file and key "ad"; ads load only while it is
        // false, and it is written true right after, so the home ads are fetched once for this
        // app's saved data, not on every view creation.
        if (!preferences.getBoolean("ad", false)) {
            loadAds();
        }
        // Written even when it is already true; apply saves asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ad", true);
        editor.apply();

        //注册自动登录广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // A login broadcast makes the fragment rerun loadUserInfo, which refreshes the avatar or
        // fetches user info.
        CommonUtils.registerAppReceiver(getActivity(), userInfoReceiver, filter);

        //注册360全景展示广播
        rotateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra becomes an empty string, which handleRotateMessage ignores after
                // logging.
                String param = intent.getStringExtra("intent_key1");
                handleRotateMessage(param != null ? param : "");
            }
        };
        IntentFilter rotateFilter = new IntentFilter();
        rotateFilter.addAction("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE");
        CommonUtils.registerAppReceiver(getActivity(), rotateReceiver, rotateFilter);

        // Runs once at creation; later updates come through userInfoReceiver.
        loadUserInfo();

        return rootView;
    }

    /**
     * Receivers are removed here rather than in onDestroyView because the view is cached and
     * reused across view recreation; timers are cancelled so their callbacks stop touching old
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered with that context throws
        // IllegalArgumentException; the catch logs it so the timers below are still cancelled.
        try {
            if (userInfoReceiver != null) {
                getActivity().unregisterReceiver(userInfoReceiver);
            }
            if (rotateReceiver != null) {
                getActivity().unregisterReceiver(rotateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no promotion header was ever built.
        if (countDownTimers != null) {
            for (CountDownTimer item : countDownTimers) {
                item.cancel();
            }
        }
    }

    /**
     * Stops the banner's automatic scrolling while the fragment is not visible; onResume restarts
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePoster();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePoster();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Created in onCreateView, so it stays null until the first view is built; onDestroy checks
     * for that.
     */
    private BroadcastReceiver rotateReceiver;
    /**
     * Built at construction, so it is never null; each broadcast reruns the login and avatar
     * logic.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadUserInfo();
        }
    };

    /**
     * 隐藏广告
     */
    private void hideAdView() {
        // Hides the bottom ad bar; nothing here shows it again until a new ad image finishes
        // loading in showAdBanner.
        rootView.findViewById(R.id.ad_view).setVisibility(View.GONE);
    }

    /**
     * 微调下拉刷新控件
     */
    private void nudgeRecyclerView() {
        // Only done when the adapter has headers; with a bare goods list there is nothing to
        // offset, so no scroll happens.
        if (adapter.hasHeaders()) {
            int nudgePx = (int) ViewUtil.dpToPx(getActivity(), 3); //往下微调3dp
            recyclerView.smoothScrollBy(0, nudgePx);
        }
    }

    /**
     * 加载更新商品
     */
    private void loadGoods() {
        // The request is built with the current pageIndex, which onRefreshBegin has just set to 1.
        Observable<GoodsGetProductListResEntity> observable = createGoodsRequest();

        // Removes the previous refresh from the tracked set before the field is replaced.
        if (goodsSubscription != null) {
            subscriptions.remove(goodsSubscription);
        }

        // Unwraps the result, ignores responses without a list, and hands the page to
        // handleGoodsPage; the refresh header is closed from doOnUnsubscribe so it also stops on
        // error or empty responses.
        goodsSubscription = observable
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .filter(new Func1<GoodsGetProductListResEntity, Boolean>() {
                    @Override
                    public Boolean call(GoodsGetProductListResEntity resEntity) {
                        return resEntity.getList() != null;
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Ends the pull-to-refresh animation; without this the header would stay
                        // in its refreshing state after a failed request.
                        refreshLayout.refreshComplete();
                        subscriptions.remove(goodsSubscription);
                        goodsSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {

                    @Override
                    public void onNext(GoodsGetProductListResEntity data) {
                        handleGoodsPage(data);
                    }
                });

        subscriptions.add(goodsSubscription);

    }

    /**
     * 处理商品列表页面
     */
    private int handleGoodsPage(GoodsGetProductListResEntity resEntity) {
        // Shared by refresh and load-more: on page one it clears the list and adds headers in the
        // order banner, categories, articles, promotions, then appends the goods and advances
        // paging; it returns the new goodsCount.
        GoodsListEntity list = resEntity.getList();

        // The old banner's auto-scroll is paused before its header is cleared; if a new banner
        // comes, createBannerView replaces bannerPoster and resumePoster starts the new one.
        if (pageIndex == 1) {
            pausePoster();
            adapter.clearItems();
        }

        //添加轮播广告
        List<BannerEntity> banner = list.getBanner();
        // A banner list that is empty but non-null still gets a header with no pages and no dots.
        if (pageIndex == 1 && banner != null) {
            View bannerView = createBannerView(banner);
            adapter.addHeader(bannerView);
            resumePoster();
            nudgeRecyclerView(); //微调下拉刷新头部
        }

        //添加分类标签页
        List<NavigatorEntity> navigator = list.getNavigator();
        // Categories, articles and promotions each need a non-empty list before their header is
        // added.
        if (pageIndex == 1 && navigator != null && navigator.size() > 0) {
            View categoryView = createCategoryView(navigator);
            adapter.addHeader(categoryView);
        }

        //添加轮播文章
        if (pageIndex == 1 && list.getArticles() != null && list.getArticles().size() > 0) {
            // createArticleView treats a null list as empty, but this check already filters null
            // and empty lists out.
            View articleView = createArticleView(list.getArticles());
            adapter.addHeader(articleView);
        }

        //添加促销活动
        List<PromotionsEntity> promotions = list.getPromotions();
        if (pageIndex == 1 && promotions != null && promotions.size() > 0) {
            View promotionView = createPromotionView(promotions);
            adapter.addHeader(promotionView);
        }

        //添加商品列表
        List<GoodsEntity> goods = list.getGoods();
        // pageIndex only advances when goods arrive; a page with no goods list leaves it as is and
        // sets goodsCount to 0, which stops further load-more calls.
        if (goods != null) {
            goodsCount = goods.size();
            pageIndex++;
            adapter.addItems(goods);
        } else {
            goodsCount = 0;
        }

        // The same value stored in goodsCount.
        return goodsCount;
    }

    /**
     * 创建轮播图片控件
     *
     * @param banners 轮播数据
     */
    private View createBannerView(List<BannerEntity> banners) {
        // Builds the banner header: one indicator dot per banner, data handed to the
        // auto-scrolling pager, and a page listener that moves the highlighted dot.
        View contentView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.head_view_pager, recyclerView, false);

        final ViewGroup circleLayout = (ViewGroup) contentView.findViewById(R.id.scroll_circle_layout);

        bannerPoster = (AutoScrollPoster) contentView.findViewById(R.id.head_viewpager);
        ViewUtil.applyRatioSize(bannerPoster, getActivity());

        // The inflated layout is new, so this only guarantees the dot row starts empty before one
        // dot per banner is added.
        circleLayout.removeAllViewsInLayout(); //移除所有小圆点

        //添加小圆点
        for (int index = 0; index < banners.size(); index++) {
            // Each dot gets a 10 dp left margin, so dots are spaced evenly starting 10 dp from the
            // row's start.
            LinearLayout.LayoutParams ellipseLP =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ellipseLP.setMargins((int) ViewUtil.dpToPx(getContext(), 10), 0, 0, 0);

            ImageView imageView = new ImageView(getContext());
            // The first dot starts highlighted to match the pager's first page.
            if (index == 0) {
                imageView.setBackgroundResource(R.drawable.home_ellipse_d);
            } else {
                imageView.setBackgroundResource(R.drawable.home_ellipse_s);
            }
            circleLayout.addView(imageView, ellipseLP);
        }

        // Stopped while data and interval are set, then restarted after the adapter has been
        // notified.
        bannerPoster.stopAutoScroll(); //停止图片轮播
        bannerPoster.setData(banners); //加载数据
        bannerPoster.setInterval(4000); //自动轮播间隔
        bannerPoster.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager may report positions beyond the banner count; the remainder maps them
                // back, so with 3 dots position 7 highlights dot 1.
                final int realSelectPos = position % circleLayout.getChildCount();
                for (int index = 0; index < circleLayout.getChildCount(); index++) {
                    if (index == realSelectPos) {
                        View view = circleLayout.getChildAt(realSelectPos);
                        view.setBackgroundResource(R.drawable.home_ellipse_d);
                    } else {
                        View view = circleLayout.getChildAt(index);
                        view.setBackgroundResource(R.drawable.home_ellipse_s);
                    }
                }
            }
        });

        // Tells the poster's adapter the banner data has changed before auto-scroll resumes.
        bannerPoster.getAdapter().notifyDataSetChanged(); //通知数据更新
        bannerPoster.startAutoScroll(); //自动轮播

        return contentView;
    }

    //播放轮播图
    private void resumePoster() {
        // Called on resume and after a new banner header is added.
        if (bannerPoster != null) {
            bannerPoster.startAutoScroll();
        }
    }

    //暂停播放
    private void pausePoster() {
        // Called on pause and before page one clears the list.
        if (bannerPoster != null) {
            bannerPoster.stopAutoScroll();
        }
    }

    /**
     * 加载广告数据
     */
    private void loadAds() {
        // Requests ads for the "home" page; the first bottom-float ad becomes the bottom bar and
        // the first pop ad becomes a dialog.
        Observable<AdsResEntity> observable = ApiClientFactory
                .createService(AdService.class).getPageAds("home");

        // Cancels an older ad request still running so only one result is shown.
        if (adSubscription != null && !adSubscription.isUnsubscribed()) {
            adSubscription.unsubscribe();
        }

        // Responses without an ad list are dropped; doOnUnsubscribe clears the field once the
        // request ends.
        adSubscription = observable
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<AdsResEntity>())
                .filter(new Func1<AdsResEntity, Boolean>() {
                    @Override
                    public Boolean call(AdsResEntity adsResEntity) {
                        return adsResEntity.getAdList() != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(adSubscription);
                        adSubscription = null;
                    }
                })
                .subscribe(new MWSubscriber<AdsResEntity>() {

                    @Override
                    public void onNext(AdsResEntity adsResEntity) {
                        // Only the first entry of each ad list is used; further entries are
                        // ignored.
                        List<AdsEntity> cornerEntities = adsResEntity.getAdList().getBottomFloat();
                        if (cornerEntities != null && cornerEntities.size() > 0) { //展示底部广告条幅
                            AdsEntity cornerEntity = cornerEntities.get(0);
                            showAdBanner(cornerEntity);
                        }

                        List<AdsEntity> popEntities = adsResEntity.getAdList().getPop();
                        if (popEntities != null && popEntities.size() > 0) { //展示中部广告弹窗

                            // A popup from an earlier load is dismissed before a new one is shown
                            // so two never stack.
                            if (popupAdFragment != null
                                    && popupAdFragment.getDialog() != null
                                    && popupAdFragment.getDialog().isShowing()) {
                                popupAdFragment.dismiss();
                            }

                            // Passes the ad's image code and link as arguments under the keys
                            // intent_key1 and intent_key2.
                            popupAdFragment = new PopupAdDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_key1", popEntities.get(0).getAd_code());
                            bundle.putString("intent_key2", popEntities.get(0).getAd_link());
                            popupAdFragment.setArguments(bundle);
                            popupAdFragment.setStyle(PopupAdDialogFragment.STYLE_NORMAL, R.style.BrivaVoDialog);

                            // Shown through the activity's platform fragment manager, not the
                            // child fragment manager, under the tag "Popup".
                            popupAdFragment.show(getActivity().getFragmentManager(), "Popup");
                        }
                    }

                });
        subscriptions.add(adSubscription);
    }

    /**
     * 展示底部广告条幅
     *
     * @param ad 广告数据
     */
    private void showAdBanner(final AdsEntity ad) {
        // Sizes the bottom ad image to the screen width, wires tap-to-route and the close button,
        // then loads the image; the bar becomes visible only once the image is ready.
        String adCode = ad.getAd_code();

        final View adView = rootView.findViewById(R.id.ad_view);
        ImageView gifImageView = (ImageView) adView.findViewById(R.id.gifImageView);

        //计算图片大小
        int screenWidth = ViewUtil.getScreenWidth(getActivity());
        // Keeps a 75:16 width-to-height ratio; a 1080-px-wide screen gives 1080 × 16 / 75 = 230.4,
        // cast to 230.
        int imageHeight = (int) (screenWidth * 16 / 75.0f);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifImageView.getLayoutParams();
        layoutParams.height = imageHeight;
        gifImageView.setLayoutParams(layoutParams);

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击广告跳转
                UrlRouter.route(getActivity(), ad.getAd_link());
            }
        });

        // The close button routes through onClick, which hides the ad bar.
        adView.findViewById(R.id.close).setOnClickListener(this);

        //下载显示GIF
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(gifImageView) {
            // Showing the bar in onResourceReady means it stays in its current state if the image
            // never loads.
            @Override
            public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                adView.setVisibility(View.VISIBLE);
                super.onResourceReady(resource, glideAnimation);
            }
        };

        // The ad code is used directly as the image source for Glide.
        Glide.with(getActivity()).load(adCode).into(target);
    }

    /**
     * 创建分类标签页
     */
    private View createCategoryView(List<NavigatorEntity> navigators) {
        // Splits the navigators into pages of five, each a GridView with its own adapter, plus one
        // indicator dot per page, all placed in a ViewPager.
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.category_view, recyclerView, false);

        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        final LinearLayout circleNavi = (LinearLayout) contentView.findViewById(R.id.circle_navi);

        // Highlights the dot at the selected position and resets the others; dot count always
        // equals page count because both are created in the same loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //重置小圆点图标
                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    // Here i equals position, so this child is the selected page's dot.
                    if (i == position) {
                        circleNavi.getChildAt(position).setBackgroundResource(R.drawable.circle_indicator_c);
                    } else {
                        circleNavi.getChildAt(i).setBackgroundResource(R.drawable.circle_indicator_d);
                    }
                }
            }
        });

        //每次刷新重新创建标签页列表
        categoryViews = new ArrayList<>();

        //每5个标签页一组
        int groupSize = navigators.size();
        // Number of pages of five, rounded up: 12 navigators give ceil(2.4) = 3 pages.
        int childGroupSize = (int) Math.ceil(groupSize / 5.0f);

        NavigatorClickListener gridViewListener = new NavigatorClickListener();

        for (int i = 0; i < childGroupSize; i++) {
            View pageView = getActivity().getLayoutInflater()
                    .inflate(R.layout.category_view_child, recyclerView, false);
            GridView gridView = (GridView) pageView.findViewById(R.id.gridView);

            gridView.setOnItemClickListener(gridViewListener);

            final NavigatorAdapter navigatorAdapter = new NavigatorAdapter();
            // Full pages take five items; the last takes the rest, so with 12 navigators the
            // slices are 0–5, 5–10 and 10–12. With exactly 10, the last page is 5–10.
            if (i != childGroupSize - 1) {
                navigatorAdapter.setNavigators(navigators.subList(i * 5, i * 5 + 5));
            } else {
                navigatorAdapter.setNavigators(navigators.subList(i * 5, groupSize));
            }

            // Dots are spaced with a 10 dp left margin, the same as the banner dots.
            LinearLayout.LayoutParams ellipseLP =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ellipseLP.setMargins((int) ViewUtil.dpToPx(getActivity(), 10), 0, 0, 0);

            ImageView imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.circle_indicator_c);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_indicator_d);
            }
            circleNavi.addView(imageView, ellipseLP);

            gridView.setAdapter(navigatorAdapter);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            categoryViews.add(pageView);
        }

        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter();
        viewListPagerAdapter.setViews(categoryViews);

        viewPager.setAdapter(viewListPagerAdapter);

        return contentView;
    }

    /**
     * 请求商品数据
     */
    private Observable<GoodsGetProductListResEntity> createGoodsRequest() {
        // Builds the home-goods request with the literal "9", the current pageIndex and pageSize,
        // so callers must set pageIndex before calling; results arrive on the main thread.
        Observable<GoodsGetProductListResEntity> observable = ApiClientFactory
                .createService(GoodsService.class)
                .getHomeGoods("9", pageIndex, pageSize);

        // Subscription happens on the io scheduler and results are delivered on the main thread,
        // which both loadGoods and load-more rely on to touch the adapter.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 创建轮播文章控件
     */
    private View createArticleView(List<ArticleEntity> articles) {
        // Builds the rotating article header: tapping the quip area switches to the "FIND" tab,
        // and the flipper cycles through pages of up to three article titles every 3 seconds.
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.push_up_item, recyclerView, false);

        contentView.findViewById(R.id.quip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击打开找一找Tab
                ((SlidingMenuFragmentActivity) getActivity()).selectTabByTag("FIND");
            }
        });

        ViewFlipper iamgeFlipper = (ViewFlipper) contentView.findViewById(R.id.article_group);
        // Flipping starts before pages are added; the flipper changes page every 3000 ms with the
        // push-up animations.
        iamgeFlipper.setFlipInterval(3000);
        iamgeFlipper.startFlipping();
        iamgeFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in));
        iamgeFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out));

        // A null list counts as zero articles, which adds no pages.
        int articleSize = articles == null ? 0 : articles.size();

        // Pages of three, rounded up: 7 articles give ceil(2.33) = 3 pages starting at indexes 0,
        // 3 and 6.
        int childViewSize = (int) Math.ceil(articleSize / 3.0f);
        for (int j = 0; j < childViewSize; j++) {
            iamgeFlipper.addView(createArticleItem(articles, j * 3));
        }

        return contentView;
    }

    /**
     * 创建轮播Item内容
     *
     * @param startIndex 本页第一篇文章的索引
     */
    private View createArticleItem(List<ArticleEntity> articles, int startIndex) {
        // Fills up to three title slots from startIndex; the caller only passes starts below the
        // list size, so the first slot always has an article.
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.push_up_subitem, recyclerView, false);
        TextView txt1 = (TextView) contentView.findViewById(R.id.txt1);
        ArticleEntity article = articles.get(startIndex);
        // Turns a literal backslash-n sequence in the title into a real line break.
        txt1.setText(String.format("%s", article.getTitle().replace("\\n", "\n")));
        txt1.setOnClickListener(new ArticleClickListener(article));

        TextView txt2 = (TextView) contentView.findViewById(R.id.txt2);
        int nextIndex1 = startIndex + 1;
        // Slots past the end of the list are made invisible, not gone, so the page keeps its
        // height; a last page starting at index 6 of 7 shows only txt1.
        if (nextIndex1 >= articles.size()) {
            txt2.setVisibility(View.INVISIBLE);
        } else {
            ArticleEntity article2 = articles.get(nextIndex1);
            txt2.setText(String.format("%s", article2.getTitle().replace("\\n", "\n")));
            txt2.setOnClickListener(new ArticleClickListener(article2));
        }

        TextView txt3 = (TextView) contentView.findViewById(R.id.txt3);
        int nextIndex2 = nextIndex1 + 1;
        // Same rule for the third slot: with 8 articles, the page starting at 6 shows two titles
        // and hides txt3.
        if (nextIndex2 >= articles.size()) {
            txt3.setVisibility(View.INVISIBLE);
        } else {
            ArticleEntity article3 = articles.get(nextIndex2);
            txt3.setText(String.format("%s", article3.getTitle().replace("\\n", "\n")));
            txt3.setOnClickListener(new ArticleClickListener(article3));
        }

        return contentView;
    }

    /**
     * 创建轮播活动控件
     */
    private View createPromotionView(List<PromotionsEntity> promotions) {
        // Builds a three-column promotion row from at most the first three promotions, with 1-px
        // dividers between real items, a countdown per item, and blank fillers for missing
        // columns.
        View contentView = getActivity().getLayoutInflater()
                .inflate(R.layout.promotion_item, recyclerView, false);

        LinearLayout itemGroup = (LinearLayout) contentView.findViewById(R.id.sub_item_group);

        // Timers from an earlier promotion header are cancelled before the list is replaced.
        if (countDownTimers != null) {
            for (CountDownTimer item : countDownTimers) {
                item.cancel();
            }
        }
        countDownTimers = new ArrayList<>(3);

        // Only the first three promotions are shown; more are ignored.
        List<PromotionsEntity> firstLevelPromotions = promotions.size() > 3 ? promotions.subList(0, 3) : promotions;

        // Width per column after leaving 2 px for the two 1-px dividers; on a 1080-px screen each
        // item is (1080 − 2) / 3 = 359 px.
        int imageWidth = (ViewUtil.getScreenWidth(getActivity()) - 2) / 3; //图片尺寸

        int promotionSize = 0;
        for (PromotionsEntity promotion : firstLevelPromotions) {
            View item = getActivity().getLayoutInflater()
                    .inflate(R.layout.promotion_sub_item, itemGroup, false);
            item.setOnClickListener(new PromotionClickListener(promotion));

            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = imageWidth;
            item.setLayoutParams(layoutParams);

            TextView nameView = (TextView) item.findViewById(R.id.name);
            nameView.setText(promotion.getAd_name());

            ImageView imageView = (ImageView) item.findViewById(R.id.image_view);

            //加载图片
            Glide.with(getActivity()).load(promotion.getAd_code()).into(imageView);

            final View countdownGroup1 = item.findViewById(R.id.countdown_group_1);
            final View countdownGroup2 = item.findViewById(R.id.countdown_group_2);
            View priceGroup = item.findViewById(R.id.price_group);

            TextView titleView = (TextView) item.findViewById(R.id.title);
            TextView countdownView1 = (TextView) item.findViewById(R.id.countdown_1);
            TextView countdownStatusView1 = (TextView) item.findViewById(R.id.countdown_status_1);
            TextView countdownView2 = (TextView) item.findViewById(R.id.countdown_2);
            TextView countdownStatusView2 = (TextView) item.findViewById(R.id.countdown_status_2);

            if (!TextUtils.isEmpty(promotion.getAd_link()) && promotion.getAd_link().startsWith("mwgoods://")) {

                String startTime = promotion.getStart_time();
                String endTime = promotion.getEnd_time();
                String nowTime = promotion.getServer_time();
                startCountdown(startTime, endTime, nowTime, countdownView1, countdownStatusView1);

                TextView discountPriceView = (TextView) item.findViewById(R.id.discount_price);
                String discountPrice = promotion.getPromote_price();
                if (!TextUtils.isEmpty(discountPrice)) {
                    discountPriceView.setText(String.format(Locale.CHINA, "￥%s", discountPrice)); //折扣价
                }
                TextView priceView = (TextView) item.findViewById(R.id.price);
                String price = promotion.getShop_price();
                if (!TextUtils.isEmpty(price)) {
                    priceView.setText(String.format(Locale.CHINA, "￥%s", price)); //原价
                }

                //原价文字划上删除线
                priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            } else {

                //隐藏价格/倒计时
                countdownGroup1.setVisibility(View.GONE);

                // Title, the second countdown group and the hidden price group are used only for
                // non-goods promotions.
                titleView.setText(promotion.getAd_title());
                titleView.setVisibility(View.VISIBLE);

                priceGroup.setVisibility(View.GONE);

                // Timestamps are passed as strings and parsed in startCountdown, which throws
                // NumberFormatException if any is null or not a number.
                startCountdown(promotion.getStart_time(), promotion.getEnd_time()
                        , promotion.getServer_time(), countdownView2, countdownStatusView2);

                countdownGroup2.setVisibility(View.VISIBLE);
            }

            // The first item goes in alone; each later item is preceded by a 1 px × 90 dp divider
            // with a 15 dp bottom margin.
            if (promotionSize == 0) {
                itemGroup.addView(item);
            } else {
                View view = new View(getActivity());
                // The 1-px width is what the 2 px subtracted from the screen width accounts for
                // with three items.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1, (int) ViewUtil.dpToPx(getActivity(), 90));
                llp.bottomMargin = (int) ViewUtil.dpToPx(getActivity(), 15);
                view.setBackgroundColor(Color.parseColor("#e2e2e2"));
                view.setLayoutParams(llp);
                itemGroup.addView(view);
                itemGroup.addView(item);
            }

            promotionSize++;
        }

        // Blank fillers make up the three columns. Two promotions get one filler; three get none.
        // Fillers hide their name and image, have no click listener and get no divider.
        for (int index = promotionSize; index < 3; index++) {
            View item = getActivity().getLayoutInflater()
                    .inflate(R.layout.promotion_sub_item, itemGroup, false);

            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = imageWidth;
            item.setLayoutParams(layoutParams);

            item.findViewById(R.id.name).setVisibility(View.INVISIBLE);
            item.findViewById(R.id.image_view).setVisibility(View.INVISIBLE);
            itemGroup.addView(item);
        }

        return contentView;
    }

    //开始倒计时
    private void startCountdown(String startTime, String endTime, String nowTime, TextView textView, TextView statusView) {
        // Turns second-based server timestamps into milliseconds and starts a SaleCountDownTimer
        // whose duration is end minus now; with now 1000 s and end 4600 s it runs 3,600,000 ms,
        // one hour.
        Long startTimeMillis = Long.valueOf(startTime) * 1000;
        Long endTimeMillis = Long.valueOf(endTime) * 1000;
        Long nowTimeMillis = Long.valueOf(nowTime) * 1000;

        // The duration uses the server's time as delivered with the page, not the device clock.
        SaleCountDownTimer countDownTimer = new SaleCountDownTimer(startTimeMillis, endTimeMillis,
                endTimeMillis - nowTimeMillis, textView, statusView);
        countDownTimer.start();
        // countDownTimers must already exist; createPromotionView creates it before any call.
        countDownTimers.add(countDownTimer);
    }


    /**
     * Loads the avatar as a bitmap, showing the default avatar drawable until it arrives, then
     * draws it as a circle.
     */
    private void loadAvatar(String url) {
        //设置头像
        Glide.with(getActivity()).load(url).asBitmap().placeholder(R.drawable.avatar).into(new BitmapImageViewTarget(avatarView) {
            @Override
            protected void setResource(Bitmap resource) {
                // setCircular makes the drawable a circle, which overrides the 15-px corner radius
                // set just before.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCornerRadius(15);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setAntiAlias(true);
                view.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Does nothing when no user is logged in, so the avatar keeps whatever it already shows.
        if (!TextUtils.isEmpty(MWApplication.getInstance().getLoginUserId())) {

            // With user info already held by the application, the avatar URL is built from the API
            // base URL plus the user's avatar path, without a network call.
            if (MWApplication.getInstance().getUserInfo() != null) {
                //加载头像
                String avatarUrl = ApiClientFactory.getBaseUrl() + MWApplication.getInstance()
                        .getUserInfo().getAvatar_url();

                loadAvatar(avatarUrl);
            } else {
                //自动登录
                Observable<UserGetInfoResEntity> observable = ApiClientFactory
                        .createService(UserService.class).getInfo();

                // Only a still-running previous request is dropped from the tracked set, before
                // the field is replaced.
                if (userInfoSubscription != null && !userInfoSubscription.isUnsubscribed()) {
                    subscriptions.remove(userInfoSubscription);
                }

                userInfoSubscription = observable
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResultFunc())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                subscriptions.remove(userInfoSubscription);
                            }
                        })
                        .subscribe(new MWUISubscriber<UserGetInfoResEntity>() {

                            @Override
                            public void onNext(UserGetInfoResEntity data) {
                                UserInfoEntity userInfo = data.getUser();
                                // Stores the fetched user in the application object, so the next
                                // loadUserInfo call takes the cached branch.
                                MWApplication.getInstance().login(userInfo);
                                //加载头像
                                String avatarUrl = ApiClientFactory.getBaseUrl() + userInfo.getAvatar_url();
                                loadAvatar(avatarUrl);
                            }
                        });
                subscriptions.add(userInfoSubscription);
            }
        }
    }

    /**
     * Handles a panorama download progress message of the form "goodsId,current,total": it finds
     * that goods row and either shows "current/total" or, when current equals total, marks the
     * goods ready and shows the showcase label.
     */
    private void handleRotateMessage(String param) {
        //商品ID,第几张,总共几张
        Log.d(getClass().getSimpleName(), param);
        if (!TextUtils.isEmpty(param)) {
            String[] items = param.split(",");
            // Messages that do not split into exactly three parts are ignored.
            if (items.length != 3) {
                return;
            }

            String goodsId = items[0];
            // Adapter position of the goods whose panorama matches the id; the view holder is then
            // looked up at that position.
            int itemIndex = adapter.indexOfPanorama(goodsId);

            final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(itemIndex);
            // Only updates a row that is on screen and whose holder is bound to that adapter
            // position; off-screen rows keep their label.
            if (viewHolder != null && itemIndex == viewHolder.getAdapterPosition()) {
                if (viewHolder instanceof BaseViewHolder) {
                    // Equal strings mean the last image arrived: "36" and "36" mark the goods
                    // done, while "12" and "36" show "12/36".
                    if (items[1].equals(items[2])) {
                        GoodsEntity goodsEntity = (GoodsEntity) adapter.getItem(itemIndex);
                        // Status 2 lets the next panorama tap open Rotate360Activity in
                        // openPanorama.
                        goodsEntity.status = 2;
                        ((BaseViewHolder) viewHolder)
                                .setText2(R.id.panorama_showcase, getString(R.string.panorama_showcase));
                    } else {
                        //新生成了一个文件
                        ((BaseViewHolder) viewHolder)
                                .setText2(R.id.panorama_showcase, items[1] + "/" + items[2]);
                    }
                }
            }
        }
    }


    /**
     * Captures one article so each title view opens ArticleActivity with its own entity.
     */
    class ArticleClickListener implements View.OnClickListener {

        private ArticleEntity article;

        public ArticleClickListener(ArticleEntity article) {
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            //点击轮播文章
            Intent navigatorIntent = new Intent(getActivity(), ArticleActivity.class);
            navigatorIntent.putExtra("intent_key1", article);
            startActivity(navigatorIntent);
        }
    }

    /**
     * 分类标签点击监听
     */
    class NavigatorClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Each GridView's own adapter supplies the navigator, so the position is local to that
            // page.
            NavigatorEntity navigator = (NavigatorEntity) parent.getItemAtPosition(position);

            Intent navigatorIntent;
            if (navigator.getUrl().startsWith("mw360list://") ||
                    navigator.getUrl().startsWith("mw3dlist://")) {
                navigatorIntent = new Intent(getActivity(), CoolListActivity.class);
            } else {
                navigatorIntent = new Intent(getActivity(), GoodsListActivity.class);
            }

            navigatorIntent.putExtra("intent_key1", navigator);

            startActivity(navigatorIntent);
        }
    }

    /**
     * Captures one promotion so each column opens its own link.
     */
    class PromotionClickListener implements View.OnClickListener {

        private PromotionsEntity promotion;

        public PromotionClickListener(PromotionsEntity promotion) {
            this.promotion = promotion;
        }

        @Override
        public void onClick(View v) {
            // Both values are the seconds strings delivered with the page, so "ended" is judged by
            // the server time at load, not by the current clock.
            Long nowTimeMillis = Long.valueOf(promotion.getServer_time());
            Long endTimeMillis = Long.valueOf(promotion.getEnd_time());
            // An ended promotion shows a toast with "活动已结束" instead of routing; an unended one
            // with an empty link does nothing.
            if (nowTimeMillis > endTimeMillis) {
                SuccessToast.showAtBottom((Context) getActivity(), (CharSequence) "活动已结束");
            } else if (!TextUtils.isEmpty(promotion.getAd_link())) {
                UrlRouter.route(getActivity(), promotion.getAd_link());
            }
        }
    }

    /**
     * 6.0权限动态申请实现
     */
    private void requestStoragePermission() {
        // Asks for write access to external storage with request code 1, through the activity.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * 检查是否赋予写入存储的权限
     */
    private void checkStoragePermission() {

        // Granted permission opens the panorama right away; otherwise the user is either shown a
        // confirmation dialog first or asked directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //权限还没有授予
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //返回值：
                //true
                //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
                //false
                //1.如果应用第一次请求权限或 用户在过去拒绝了权限请求，
                // 并在权限请求系统对话框中选择了 Don't ask again 选项，此方法将返回 false。
                //如果设备规范禁止应用具有该权限，此方法也会返回 false

                ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestStoragePermission(); //用户选择确定之后再去请求权限
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("intent_key1", getString(R.string.storage_permission));
                confirmDialog.setArguments(bundle);

                // Shown with the child fragment manager; the request runs only when the user
                // confirms in onConfirm.
                confirmDialog.show(getChildFragmentManager(), "PermissionDialog2");
            } else {
                requestStoragePermission();
            }
        } else {
            // Runs with the goods saved in selectedGoods by the panorama tap.
            openPanorama();
        }
    }

    /**
     * 打开360全景展示
     */
    private void openPanorama() {
        // Status 0 starts a background download and moves to 1; status 2 opens the viewer; status
        // 1, a download already under way, does nothing so a second tap starts no duplicate
        // download.
        if (selectedGoods.status == 0) {
            //开启后台服务下载全景图
            selectedGoods.status = 1;
            // The service is given only the panorama path; progress comes back through the rotate
            // broadcast handled by handleRotateMessage.
            Intent downloadIntent = new Intent(getActivity(), DownloadImageService.class);
            Bundle param = new Bundle();
            param.putString("intent_key1", selectedGoods.getPanorama_path());
            downloadIntent.putExtras(param);
            getActivity().startService(downloadIntent);
        } else if (selectedGoods.status == 2) {
            //跳转到全景展示
            Intent rotateIntent = new Intent(getActivity(), Rotate360Activity.class);
            // The viewer receives the panorama path and the goods id as intent_key1 and
            // intent_key2.
            rotateIntent.putExtra("intent_key1", selectedGoods.getPanorama_path());
            rotateIntent.putExtra("intent_key2", selectedGoods.getGoods_id());
            startActivity(rotateIntent);
        }
    }
}
