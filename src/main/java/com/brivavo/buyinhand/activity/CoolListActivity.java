/*
 * Shows a paged product list for one category, with pull-to-refresh, a banner header on the first
 * page and load-more on scroll. The navigator URL passed in the intent picks the list mode from
 * its scheme and the category id from the rest of the URL. Refresh and load-more each keep their
 * own subscription but both call the same request builder and result handler, which share page and
 * loadedCount. Tapping an item either downloads its panorama images or opens a viewer. Download
 * progress comes back as broadcasts that update the matching visible row and mark the item ready.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.util.CommonUtils;
import rx.schedulers.Schedulers;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.CoolListAdapter;
import com.brivavo.buyinhand.adapter.decoration.LinearDividerDecoration;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.adapter.decoration.ViewHideOnScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.BannerEntity;
import com.brivavo.buyinhand.entity.GoodsEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductListResEntity;
import com.brivavo.buyinhand.entity.GoodsListEntity;
import com.brivavo.buyinhand.entity.NavigatorEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.service.DownloadImageService;
import com.brivavo.buyinhand.viewpager.AutoScrollPoster;
import com.brivavo.buyinhand.viewpager.JazzyPageTransformer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CoolListActivity extends HeaderBaseActivity implements View.OnClickListener {
    private NavigatorEntity navigator;
    private String catId;
    private PtrFrameLayout refreshLayout;

    private RecyclerView recyclerView;
    private CoolListAdapter adapter;
    private LoadMoreScrollListener loadMoreListener;

    private BroadcastReceiver updateReceiver;

    /**
     * 0 is the plain list, 1 means a mw360list URL and 2 means a mw3dlist URL; it also picks the
     * item layout in the adapter and decides what a row tap opens.
     */
    private int listMode = 0;
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Size of the most recent non-empty page, or 0 after an empty one. Load-more goes ahead only
     * while this equals pageSize.
     */
    private int loadedCount = 0;

    /**
     * Item chosen by a panorama click. It is kept in a field so the permission path can act on it
     * later.
     */
    private GoodsEntity selectedGoods;
    private AutoScrollPoster bannerPoster;
    private Subscription listSubscription;
    private Subscription loadMoreSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.goods_list_activity);
        navigator = (NavigatorEntity) getIntent().getSerializableExtra("intent_key1");
        // The URL is split on "://". The scheme sets listMode and the part after it becomes catId,
        // so a URL without "://" gives a one-element array and parts[1] throws.
        String[] parts = navigator.getUrl().split("://");
        if ("mw360list".equals(parts[0])) {
            listMode = 1;
        } else if ("mw3dlist".equals(parts[0])) {
            listMode = 2;
        }
        catId = parts[1];
        // The views are wired up only when the base class agrees to initialise; otherwise the
        // layout is set but nothing else is built.
        if (super.shouldInit(savedInstanceState)) {
            initViews();
            return true;
        }
        return false;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        if (navigator != null) {
            titleView.setText(navigator.getName());
        }
    }

    /**
     * page and catId are read each time this is called, so a refresh that has just reset page asks
     * for page 1 and a load-more asks for the next page.
     */
    protected Observable<GoodsGetProductListResEntity> createProductRequest() {
        GoodsService goodsService = ApiClientFactory.createService(GoodsService.class);
        Map<String, String> options = new HashMap<>();
        options.put("catID", catId);
        return goodsService.getProductList(options, page, pageSize);
    }

    protected void initViews() {
        ImageView floatingBtn = (ImageView) this.findViewById(R.id.floating);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_main);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        WindmillHeader windmillHeader = new WindmillHeader(this);
        refreshLayout.setHeaderView(windmillHeader);
        refreshLayout.addPtrUIHandler(windmillHeader);
        refreshLayout.setPtrIndicator(new PtrIndicator());
        // With setPullToRefresh(false) the refresh fires when the user lets go after pulling, not
        // as soon as the pull distance is reached.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout refreshLayout) {
                // A running load-more is cancelled first so its late result cannot append an old
                // page after the list has been reset to page 1.
                if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
                    loadMoreSubscription.unsubscribe();
                }
                page = 1;
                loadProducts();
            }
        });
        // The first load starts by auto-refreshing 100 ms later, which runs onRefreshBegin and
        // shows the header animation.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);

        adapter = new CoolListAdapter(listMode);
        adapter.setItemClickListener(new CoolListAdapter.OnPanoramaClickListener() {
            @Override
            public void onPanoramaClick(final GoodsEntity data) {
                selectedGoods = data;
                checkStoragePermissionThenOpen();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearDividerDecoration(LinearLayout.VERTICAL, ContextCompat.getDrawable(this, R.drawable.cool_divider)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ViewHideOnScrollListener(floatingBtn));

        loadMoreListener = new LoadMoreScrollListener();
        loadMoreListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreScrollListener scrollListener) {
                // A full page (10 items) means more may follow. A short or empty page, or no page
                // yet, stops the loading indicator instead.
                if (loadedCount == pageSize) {
                    loadMore();
                } else {
                    scrollListener.stopLoading();
                }
            }
        });
        recyclerView.addOnScrollListener(loadMoreListener);
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(final BaseViewHolder holder) {
                int position = holder.getAdapterPosition();
                GoodsEntity data = (GoodsEntity) adapter.getItem(position);
                // In 360 mode a row opens the rotating viewer only once its images are ready
                // (status 2). In 3D mode it opens only if the item has a view uuid. Any other tap
                // does nothing.
                if (listMode == 1 && data.status == 2) {
                    Intent rotateIntent = new Intent(CoolListActivity.this, Rotate360Activity.class);
                    rotateIntent.putExtra("intent_key1", data.getPanorama_path());
                    rotateIntent.putExtra("intent_key2", data.getGoods_id());
                    CoolListActivity.this.startActivity(rotateIntent);
                } else if (listMode == 2 && !TextUtils.isEmpty(data.getView_uuid())) {
                    Intent iCreatorIntent = new Intent(CoolListActivity.this, ICreatorActivity.class);
                    iCreatorIntent.putExtra("intent_key1", data.getView_uuid());
                    iCreatorIntent.putExtra("intent_key2", data.getGoods_id());
                    CoolListActivity.this.startActivity(iCreatorIntent);
                }
            }
        });

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("intent_key1");
                // A missing extra becomes an empty string, which updateProgress ignores.
                updateProgress(data != null ? data : "");
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE");
        CommonUtils.registerAppReceiver(this, updateReceiver, intentFilter);
    }

    /**
     * Merges one page of results into the adapter and advances the paging state. Example: page 1
     * returns 10 goods, so the list is cleared, the 10 are added, page becomes 2 and loadedCount
     * is 10, so load-more is allowed. Page 2 then returns 4, so page becomes 3 and loadedCount is
     * 4, and further load-more stops.
     */
    private int onProductListLoaded(GoodsGetProductListResEntity entity) {
        GoodsListEntity entityList = entity.getList();
        List<GoodsEntity> list = entityList.getGoods();
        // The first-page test is captured before page is incremented below; testing page later
        // would miss the banner.
        boolean firstPage = page == 1;
        if (page == 1) {
            adapter.clearItems();
        }
        // An empty page leaves page unchanged, so a later request asks for the same page again.
        if (list != null && list.size() > 0) {
            loadedCount = list.size();
            page += 1;
            adapter.addItems(list);
        } else {
            loadedCount = 0;
        }
        List<BannerEntity> bannerList = entityList.getBanner();
        // The banner header is built only from the first page, so a refresh is the only way it is
        // rebuilt.
        if (firstPage && bannerList != null) {
            View bannerView = createBanner(bannerList);
            adapter.addHeader(bannerView);
            startBanner();
            // nudgeList scrolls slightly, which only happens here, after a banner header was
            // added.
            nudgeList();
        }
        return loadedCount;
    }

    /**
     * Inflates the banner header, adds one indicator dot per banner item with the first one
     * highlighted, and sets the poster to auto-scroll every 3000 ms. It keeps the poster in
     * bannerPoster so the lifecycle methods can pause and resume it.
     */
    private View createBanner(final List<BannerEntity> bannerItems) {
        View head = LayoutInflater.from(this).inflate(R.layout.head_view_pager, recyclerView, false);
        final ViewGroup circleLayout = (ViewGroup) head.findViewById(R.id.scroll_circle_layout);
        bannerPoster = (AutoScrollPoster) head.findViewById(R.id.head_viewpager);
        ViewUtil.applyBannerSize(bannerPoster, this);
        // Old dots are removed so that the dot count matches bannerItems exactly, which the modulo
        // below depends on.
        circleLayout.removeAllViewsInLayout();
        for (int i = 0; i < bannerItems.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) ViewUtil.dpToPx(this, 10.0F), 0, 0, 0);
            ImageView view = new ImageView(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.home_ellipse_d);
            } else {
                view.setBackgroundResource(R.drawable.home_ellipse_s);
            }
            circleLayout.addView(view, params);
        }
        // Auto-scroll is stopped while the data and transformer are replaced, then restarted once
        // the adapter has been notified.
        bannerPoster.stopAutoScroll();
        bannerPoster.setData(bannerItems);
        bannerPoster.setInterval(3000);
        bannerPoster.setPageTransformer(true, new JazzyPageTransformer());

        bannerPoster.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page position is wrapped by the number of dots, so positions past the last
                // item still map to a dot. With 3 dots, position 7 highlights dot 1.
                int newPosition = position % circleLayout.getChildCount();
                for (int i = 0; i < circleLayout.getChildCount(); i++) {
                    if (i == newPosition) {
                        circleLayout.getChildAt(newPosition).setBackgroundResource(R.drawable.home_ellipse_d);
                    } else {
                        circleLayout.getChildAt(i).setBackgroundResource(R.drawable.home_ellipse_s);
                    }
                }
            }
        });

        bannerPoster.getAdapter().notifyDataSetChanged();

        bannerPoster.startAutoScroll();
        return head;
    }

    /**
     * Handles a progress broadcast for one panorama. Only a row that is currently laid out is
     * updated, so an off-screen item keeps its old status and text.
     */
    private void updateProgress(String data) {
        Log.d(this.getClass().getSimpleName(), data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // expects three comma-separated parts: key, progress, total
        String[] parts = data.split(",");
        if (parts.length == 3) {
            int position = adapter.findPanoramaPosition(parts[0]);
            // Returns null when the row at that position is not laid out. The adapter-position
            // check skips a holder whose layout position and adapter position have drifted apart
            // during an update.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null && position == viewHolder.getAdapterPosition() && viewHolder instanceof BaseViewHolder) {
                // The progress and total parts are compared as strings. With "12" and "12" the
                // item is marked ready (status 2) and shows the showcase label; with "5" and "12"
                // the row shows "5/12".
                if (parts[1].equals(parts[2])) {
                    ((GoodsEntity) adapter.getItem(position)).status = 2;
                    ((BaseViewHolder) viewHolder).setText2(R.id.panorama_showcase, getString(R.string.panorama_showcase));
                } else {
                    ((BaseViewHolder) viewHolder).setText2(R.id.panorama_showcase, parts[1] + "/" + parts[2]);
                }
            }
        }
    }

    private void nudgeList() {
        if (adapter.hasHeaders()) {
            // A 3 dp smooth scroll, converted to pixels for the screen density.
            int dyValue = (int) ViewUtil.dpToPx(this, 3);
            recyclerView.smoothScrollBy(0, dyValue);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating:
                // The floating button jumps to the top without animation.
                recyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Runs a first-page or refresh request. Any request still running is cancelled first, so only
     * the latest result reaches onProductListLoaded.
     */
    private void loadProducts() {
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        // The request runs on the io scheduler, HttpResultFunc unwraps the response, and the
        // result and unsubscribe callbacks come back on the main thread, where they can touch
        // views.
        listSubscription = createProductRequest()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
                    // Runs when the subscription ends, whether by completing, by failing or by
                    // being cancelled. It ends the refresh animation and forgets the subscription
                    // so the next refresh does not try to cancel it.
                    @Override
                    public void call() {
                        refreshLayout.refreshComplete();
                        subscriptions.remove(listSubscription);
                        listSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductListResEntity entity) {
                        onProductListLoaded(entity);
                    }
                });
        // Added to the shared subscriptions so it can be cancelled with the others;
        // doOnUnsubscribe removes it again.
        subscriptions.add(listSubscription);
    }

    /**
     * This uses its own subscription, separate from loadProducts; a refresh cancels it before
     * starting. Both feed onProductListLoaded and share page.
     */
    private void loadMore() {
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        loadMoreSubscription = createProductRequest()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
                    // Stops the load-more indicator however the request ends, so the scroll
                    // listener can fire again.
                    @Override
                    public void call() {
                        loadMoreListener.stopLoading();
                        subscriptions.remove(loadMoreSubscription);
                        loadMoreSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductListResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductListResEntity entity) {
                        onProductListLoaded(entity);
                    }
                });
        subscriptions.add(loadMoreSubscription);
    }

    /**
     * Status 0 marks the item 1 and starts the image download service with the panorama path.
     * Status 1 does nothing, so repeated taps during a download start no second one. Status 2
     * opens the rotating viewer. Progress broadcasts later move an item from 1 to 2.
     */
    private void openPanorama() {
        if (selectedGoods.status == 0) {
            selectedGoods.status = 1;
            Intent intent = new Intent(this, DownloadImageService.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_key1", selectedGoods.getPanorama_path());
            intent.putExtras(bundle);
            startService(intent);
        } else if (selectedGoods.status == 2) {
            Intent intent = new Intent(this, Rotate360Activity.class);
            intent.putExtra("intent_key1", selectedGoods.getPanorama_path());
            intent.putExtra("intent_key2", selectedGoods.getGoods_id());
            startActivity(intent);
        }
    }

    private void requestStoragePermission() {
        // Asks for the storage permission with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void checkStoragePermissionThenOpen() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, the request is sent only after the user
            // confirms the explanation dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionDialog permissionDialog = new PermissionDialog();
                permissionDialog.setListener(new PermissionDialog.PermissionListener() {
                    @Override
                    public void onConfirm() {
                        requestStoragePermission();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("intent_key1", getString(R.string.storage_permission));
                permissionDialog.setArguments(bundle);
                permissionDialog.show(getFragmentManager(), "PermissionDialog");
            } else {
                requestStoragePermission();
            }
        } else {
            openPanorama();
        }
    }

    private void startBanner() {
        // bannerPoster is null until the first page with a banner has loaded, so pausing or
        // resuming before then does nothing.
        if (bannerPoster != null) {
            bannerPoster.startAutoScroll();
        }
    }

    private void stopBanner() {
        if (bannerPoster != null) {
            bannerPoster.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBanner();
    }
}
