/*
 * Shows a paged article feed with pull-to-refresh, an optional ad header and a row of navigator
 * labels that switch the feed between categories and tags. The view is built once and reused; on
 * that first build it starts the navigator and ad requests and triggers the first refresh.
 * queryParams, pageIndex, pageSize and lastLoadedCount are shared state: buildArticleRequest reads
 * them, refreshes and label switches reset pageIndex to 1, and each non-empty page advances it and
 * records its size, which the scroll listener checks before loading more. Every request is tracked
 * in the inherited subscriptions set and removes itself when it ends.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.HeaderFooterAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.adapter.decoration.RecyclerItemClickListener;
import com.brivavo.buyinhand.adapter.decoration.ViewHideOnScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.ad.AdService;
import com.brivavo.buyinhand.application.article.ArticleService;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.AdsEntity;
import com.brivavo.buyinhand.entity.AdsResEntity;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.ArticleGetListResEntity;
import com.brivavo.buyinhand.entity.ArticleNavigatorEntity;
import com.brivavo.buyinhand.entity.ArticleNavigatorResponse;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.LabelSwitchPopup;
import com.brivavo.buyinhand.widget.MoreFunctionPopup;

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
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArticleListFragment extends SubscriptionFragment implements View.OnClickListener {

    protected RecyclerView recyclerView;
    private HeaderFooterAdapter<ArticleEntity> articleAdapter;
    LoadMoreScrollListener endlessScrollListener;
    private View rootView;
    PtrFrameLayout refreshLayout;
    private Subscription articleSubscription;
    private Subscription loadMoreSubscription;
    /**
     * The page the next request asks for; it starts at 1 and is incremented only after a non-empty
     * page arrives.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    /**
     * Size of the last page received, 0 when it was empty; compared with pageSize to decide
     * whether another page can exist.
     */
    protected int lastLoadedCount = 0;
    private LinearLayout labelGroup;
    private List<ArticleNavigatorEntity> navigatorList;
    private Subscription navigatorSubscription;
    private View linearLayout;
    private Subscription adsSubscription;
    /**
     * Key and value of the single filter sent with each article request, either catID or tagId; it
     * starts as catID 0.
     */
    String[] queryParams = new String[2];
    /**
     * Index of the highlighted navigator label; selectNavigator ignores a tap on this index.
     */
    private int selectedIndex = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.floating) {
            recyclerView.smoothScrollToPosition(0);
        } else if (v.getId() == R.id.heading_title_rt_image) {
            new MoreFunctionPopup(getActivity(), v, 18, false);
        } else if (v.getId() == R.id.indicative) {
            // The label popup gets the current list and selection, and a choice goes through
            // selectNavigator just like tapping a label.
            new LabelSwitchPopup(getActivity(), rootView.findViewById(R.id.heading), navigatorList, selectedIndex)
            .setListener(new LabelSwitchPopup.OnLabelSelectedListener() {
                @Override
                public void onSelected(int position) {
                    selectNavigator(position);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation: a later call detaches it from its old
        // parent and returns it as is, so the list, labels and ad are not rebuilt or reloaded.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            queryParams[0] = "catID";
            queryParams[1] = "0";
            rootView = inflater.inflate(R.layout.article_list_fragment, container, false);
            rootView.findViewById(R.id.heading_title_lt_btn).setVisibility(View.GONE);
            ImageView rtImage = (ImageView) rootView.findViewById(R.id.heading_title_rt_image);
            rtImage.setImageResource(R.drawable.more_function);
            rtImage.setVisibility(View.VISIBLE);
            rtImage.setOnClickListener(this);
            TextView titleText = (TextView) rootView.findViewById(R.id.heading_title_middle_text);
            titleText.setText("视野");
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            setupAdapter();
            endlessScrollListener = new LoadMoreScrollListener();
            endlessScrollListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
                // With pageSize 10, a last page of 10 asks for the next page, while a page of 7 or
                // an empty page tells the listener at once that loading is complete.
                @Override
                public void onLoadMore(LoadMoreScrollListener scrollListener) {
                    // only a full last page means more items may follow
                    if (lastLoadedCount == pageSize)
                        loadMoreArticles();
                    else
                        scrollListener.loadComplete();
                }
            });
            recyclerView.addOnScrollListener(endlessScrollListener);

            final View floatingButton = rootView.findViewById(R.id.floating);
            floatingButton.setOnClickListener(this);
            RecyclerView.OnScrollListener floatingScrollListener = new ViewHideOnScrollListener(floatingButton);
            recyclerView.addOnScrollListener(floatingScrollListener);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // the ad header and the footer are no articles
                    if (!articleAdapter.canClick(position))
                        return;
                    // The tapped article is handed to ArticleActivity under the "intent_key1"
                    // extra.
                    ArticleEntity article = getArticle(position);
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("intent_key1", article);
                    startActivity(intent);
                }
            }));

            refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);
            final WindmillHeader header = new WindmillHeader(getActivity());
            refreshLayout.setHeaderView(header);
            refreshLayout.addPtrUIHandler(header);
            refreshLayout.setPtrIndicator(new PtrIndicator());
            // Refresh starts when the pull is released rather than as soon as it reaches the
            // refresh height.
            refreshLayout.setPullToRefresh(false);
            refreshLayout.setPtrHandler(new PtrDefaultHandler() {

                // Every refresh, manual or automatic, starts over from page 1 with the current
                // filter.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    pageIndex = 1;
                    refreshArticles();
                }

            });
            // The first load is triggered through autoRefresh after a short delay, so it goes
            // through onRefreshBegin and shows the header like a manual pull.
            refreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);
                }
            }, 100);

            rootView.findViewById(R.id.indicative).setOnClickListener(this);
            linearLayout = rootView.findViewById(R.id.linear_layout);
            ViewUtil.requireViewId(linearLayout);
            // Navigator labels and the ad header are fetched independently of the article list and
            // of each other.
            loadNavigator();

            loadAds();
        }
        return rootView;
    }

    /**
     * Requests the ads for the "article" page and shows only the first top ad. The filter runs on
     * the IO thread and drops responses whose top list is null or empty, so in that case no header
     * is added.
     */
    private void loadAds() {
        Observable<AdsResEntity> observable = ApiClientFactory.createService(AdService.class).getPageAds("article");
        if (adsSubscription != null && !adsSubscription.isUnsubscribed())
            adsSubscription.unsubscribe();
        adsSubscription = observable.subscribeOn(Schedulers.io())
                .filter(new Func1<AdsResEntity, Boolean>() {
                    @Override
                    public Boolean call(AdsResEntity adsResEntity) {
                        return adsResEntity.getAdList() != null && adsResEntity.getAdList().getTop() != null && adsResEntity.getAdList().getTop().size() > 0;
                    }})
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(adsSubscription);
                        adsSubscription = null;
                    }
                })
                .subscribe(new MWSubscriber<AdsResEntity>() {
                    @Override
                    public void onNext(AdsResEntity adsResEntity) {
                        showAd(adsResEntity.getAdList().getTop().get(0));
                    }});
        subscriptions.add(adsSubscription);
    }

    /**
     * Builds the header view by hand: the layout is inflated against the RecyclerView for its
     * layout params but not attached, its close button is hidden, and tapping the image routes the
     * ad link through UrlRouter.
     */
    private void showAd(final AdsEntity ad) {
        View adView = getActivity().getLayoutInflater().inflate(R.layout.ads_layout, recyclerView, false);
        adView.findViewById(R.id.close).setVisibility(View.GONE);
        final ImageView imageView = (ImageView) adView.findViewById(R.id.gifImageView);
        // Height keeps a 24:75 ratio to the screen width; a 1080-pixel wide screen gives
        // (int)(1080 * 24 / 75f) = 345.
        int height = (int) (ViewUtil.getScreenWidth(getActivity()) * 24 / 75f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.route(getActivity(), ad.getAd_link());
            }});
        String url = ad.getAd_code();
        Glide.with(getActivity())
                .load(url)
                .asBitmap()
                .into(new BitmapImageViewTarget(imageView) {
                    // The crop scale type is applied only once the bitmap is ready; until then the
                    // layout's own scale type applies.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        super.onResourceReady(resource, glideAnimation);
                    }});
        // The header is added whenever the ad arrives, which may be before or after the first page
        // of articles.
        articleAdapter.addHeader(adView);
    }

    /**
     * Loads the navigator labels and builds one TextView per entry; a null or empty list returns
     * before anything is built or shown.
     */
    private void loadNavigator() {
        if (navigatorSubscription != null && !navigatorSubscription.isUnsubscribed())
            navigatorSubscription.unsubscribe();
        navigatorSubscription = ApiClientFactory.createService(ArticleService.class)
                .getNavigator()
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<ArticleNavigatorResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(navigatorSubscription);
                        navigatorSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<ArticleNavigatorResponse>() {
                    @Override
                    public void onNext(ArticleNavigatorResponse temp) {
                        if (temp.getNavigator() == null || temp.getNavigator().size() == 0) return;
                        navigatorList = temp.getNavigator();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.leftMargin = layoutParams.rightMargin = (int) ViewUtil.dpToPx(getActivity(), 15);
                        labelGroup = (LinearLayout) rootView.findViewById(R.id.label_group);
                        LabelClickListener listener = new LabelClickListener();
                        int idx = 0;
                        // Each label's view id is set to its list index (0, 1, 2, ...), which
                        // LabelClickListener turns back into a position; all labels share one
                        // layout params object and one listener.
                        for (ArticleNavigatorEntity nav: navigatorList) {
                            TextView textView = new TextView(getActivity());
                            textView.setId(idx);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(nav.getName());
                            textView.setTextSize(16);
                            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            textView.setOnClickListener(listener);
                            labelGroup.addView(textView);
                            ++idx;
                        }
                        linearLayout.setVisibility(View.VISIBLE);
                        // The first label is highlighted, matching the initial selectedIndex of 0.
                        highlightLabel(0);
                    }});
        subscriptions.add(navigatorSubscription);
    }

    /**
     * Gives the child at index id the selected background and every other label the normal one,
     * then records it as selected. This relies on child order matching list order, which the
     * sequential adds in loadNavigator produce.
     */
    private void highlightLabel(int id) {
        int childCount = labelGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = labelGroup.getChildAt(i);
            if (i == id)
                child.setBackgroundResource(R.drawable.bg_label_c);
            else
                child.setBackgroundResource(R.drawable.bg_label_n);
        }
        selectedIndex = id;
    }

    /**
     * Works only because each label's view id equals its index in navigatorList.
     */
    class LabelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            selectNavigator(id);
        }
    }

    private void selectNavigator(int position) {
        if (position == selectedIndex)
            return;
        articleAdapter.clearFooter();
        String url = navigatorList.get(position).getUrl();
        String[] urls = url.split("://");
        if ("mwarticlecat".equals(urls[0])) {
            queryParams[0] = "catID";
            queryParams[1] = urls[1];
        } else if ("mwarticletag".equals(urls[0])) {
            queryParams[0] = "tagId";
            queryParams[1] = urls[1];
        } else {
            return;
        }
        highlightLabel(position);
        pageIndex = 1;
        refreshArticles();
    }

    /**
     * Creates and attaches the article adapter; onCreateView calls it before the scroll, click and
     * data code that all use articleAdapter.
     */
    protected void setupAdapter() {
        articleAdapter = new HeaderFooterAdapter<ArticleEntity>() {

            @Override
            protected int getLayoutRes() {
                return R.layout.find_list_item;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int position, ArticleEntity item) {
                // Literal backslash-n sequences in the title are turned into real line breaks.
                holder.setText2(R.id.name, item.getTitle().replace("\\n", "\n"));
                holder.setText2(R.id.read, item.getView_count());

                final TextView subtitle = holder.getTextView(R.id.subtitle);
                holder.setText2(R.id.subtitle, item.getSubtitle());
                if (TextUtils.isEmpty(item.getSubtitle()))
                    subtitle.setVisibility(View.GONE);
                else
                    subtitle.setVisibility(View.VISIBLE);

                final ImageView image = holder.getImageView(R.id.image);
                String url;
                // The picture URL is preferred; the image URL is used only when the picture URL is
                // empty.
                if (TextUtils.isEmpty(item.getPicture_url())) {
                    url = item.getImage_url();
                } else {
                    url = item.getPicture_url();
                }
                Glide.with(getActivity())
                        .load(url)
                        .asBitmap()
                        .into(new BitmapImageViewTarget(image) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                super.onResourceReady(resource, glideAnimation);
                            }});

                // The image frame spans the screen width with an 11:15 height ratio; a 1080-pixel
                // screen gives 1080 * 11 / 15 = 792.
                final View frame = holder.getView(R.id.frame);
                ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
                layoutParams.width = ViewUtil.getScreenWidth(getActivity());
                layoutParams.height = layoutParams.width * 11 / 15;
                frame.setLayoutParams(layoutParams);
            }

        };
        recyclerView.setAdapter(articleAdapter);
    }

    /**
     * Cancels both a running refresh and a running load-more before starting, so a page for the
     * old filter or an earlier page cannot arrive after the refresh. pageIndex must already be
     * set, since buildArticleRequest reads it right away.
     */
    void refreshArticles() {
        if (articleSubscription != null && !articleSubscription.isUnsubscribed())
            articleSubscription.unsubscribe();
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed())
            loadMoreSubscription.unsubscribe();
        articleSubscription = buildArticleRequest()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        refreshLayout.refreshComplete();
                        subscriptions.remove(articleSubscription);
                        articleSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<ArticleGetListResEntity>() {
                    @Override
                    public void onNext(ArticleGetListResEntity temp) {
                        replaceArticles(temp);
                    }});
        subscriptions.add(articleSubscription);
    }

    /**
     * A non-empty page clears the footer, records its size, advances pageIndex and passes the
     * items to addItems. An empty or null page only sets lastLoadedCount to 0, which stops further
     * load-more.
     */
    void replaceArticles(ArticleGetListResEntity temp) {
        List<ArticleEntity> list = temp.getSpecialTopicList();
        if (list == null || list.size() == 0) {
            lastLoadedCount = 0;
        } else {
            articleAdapter.clearFooter();
            lastLoadedCount = list.size();
            ++pageIndex;
            articleAdapter.addItems(list);
        }
    }

    /**
     * Loads the page at the current pageIndex and appends it; the request is built before any
     * earlier load-more is cancelled.
     */
    void loadMoreArticles() {
        Observable<ArticleGetListResEntity> observable = buildArticleRequest();
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed())
            loadMoreSubscription.unsubscribe();
        loadMoreSubscription = observable
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        endlessScrollListener.loadComplete();
                        subscriptions.remove(loadMoreSubscription);
                        loadMoreSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<ArticleGetListResEntity>() {
                    @Override
                    public void onNext(ArticleGetListResEntity temp) {
                        appendArticles(temp);
                    }});
        subscriptions.add(loadMoreSubscription);
    }

    /**
     * Builds the request for page pageIndex with pageSize items, filtered by the one key-value
     * pair in queryParams, for example catID 0 and page 1 on the first load. The page number is
     * read when this method runs, not when the request is subscribed.
     */
    private Observable<ArticleGetListResEntity> buildArticleRequest() {
        Map<String, String> map = new HashMap<>();
        map.put(queryParams[0], queryParams[1]);
        return ApiClientFactory.createService(ArticleService.class)
                .getSpecialTopicList(map, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<ArticleGetListResEntity>());
    }

    /**
     * Same bookkeeping as replaceArticles but without clearing the footer; after two pages of 10,
     * pageIndex is 3 and the next request asks for page 3.
     */
    void appendArticles(ArticleGetListResEntity temp) {
        List<ArticleEntity> list = temp.getSpecialTopicList();
        if (list == null || list.size() == 0) {
            lastLoadedCount = 0;
        } else {
            lastLoadedCount = list.size();
            ++pageIndex;
            articleAdapter.addItems(list);
        }
    }

    ArticleEntity getArticle(int position) {
        return articleAdapter.getItem(position);
    }
}
