/*
 * Shows a paged list of comments for one goods item, with an optional product summary on top, and
 * lets a logged-in user post a comment from a dialog. Startup runs shouldInit, then initData, then
 * initList, which loads the summary and page 1. Scrolling fetches further pages through the same
 * handleComments merge. pageIndex and lastLoadCount are shared between the loaders and the scroll
 * listener. A broadcast receiver keeps loginInfo current. Subclasses can change the id key, the
 * request observables, the comment permission and the after-submit behaviour through the protected
 * hooks.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.GetProductCommentsResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ProductCommentsEntity;
import com.brivavo.buyinhand.entity.ProductCommentsInfoEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class GoodsCommentListActivity extends HeaderBaseActivity
        implements View.OnClickListener {
    protected String goodsId;
    /**
     * Only compared against "goodsID" in initList, to decide whether the product summary is
     * loaded.
     */
    protected String idKey = "goodsID";
    protected int pageSize = 10;
    /**
     * The next page to request. initList and every refresh set it to 1, and handleComments
     * advances it only after a non-empty page.
     */
    protected int pageIndex = 0;
    /**
     * Null means no user is logged in, which makes the header button send the user to login
     * instead of opening the comment dialog.
     */
    UserLoginInfoModel loginInfo;

    /**
     * Registered in shouldInit for the login-refresh action and unregistered in onDestroy. It
     * re-reads the login info so a login made elsewhere enables commenting here.
     */
    private BroadcastReceiver loginRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginInfo = application.getLoginInfo();
        }
    };

    private RecyclerView listView;
    private BaseListAdapter<ProductCommentsEntity> commentAdapter;
    View emptyView;
    LoadMoreScrollListener scrollListener;
    Dialog replyDialog;

    private Subscription loadInfoSubscription;
    private Subscription submitSubscription;
    private Subscription commentsSubscription;
    private Subscription moreCommentsSubscription;

    /**
     * Side length of each square comment thumbnail, and the gap between thumbnails, in pixels.
     * Both are computed in shouldInit.
     */
    private int imageWidth;
    private int imageMargin;
    /**
     * Size of the last non-empty page. Comparing it with pageSize tells the scroll listener
     * whether another page may exist.
     */
    int lastLoadCount = 0;

    /**
     * Opens BrowsePhotoActivity with every image of one comment as a JSON array plus the tapped
     * index, so the browser starts on that photo.
     */
    class PhotoClickListener implements View.OnClickListener {
        private List<String> imageUrls;
        private int position;

        PhotoClickListener(List<String> imageUrls, int position) {
            this.imageUrls = imageUrls;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GoodsCommentListActivity.this, BrowsePhotoActivity.class);
            intent.putExtra("intent_key1", new Gson().toJson(this.imageUrls));
            intent.putExtra("intent_key2", this.position);
            startActivity(intent);
        }
    }

    /**
     * Shared by first-page and more-page loads. A pageIndex of 1 still means the first page,
     * because the increment happens only after a non-empty result, so a refresh clears old rows
     * before new ones arrive.
     */
    void handleComments(GetProductCommentsResEntity result) {
        ProductCommentsInfoEntity list = result.getComments();
        if (this.pageIndex == 1) {
            this.commentAdapter.clearItems();
        }
        // An empty page shows the empty view only when no rows remain, so an empty later page
        // leaves the loaded list as it is.
        if (list == null || list.getComment_list() == null || list.getComment_list().isEmpty()) {
            if (commentAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            // For example, a first page of 10 sets lastLoadCount to 10 and pageIndex to 2, so the
            // next scroll fetches page 2. If that page returns 4, later scrolls just stop loading.
            lastLoadCount = list.getComment_list().size();
            pageIndex++;
            this.commentAdapter.addItems(list.getComment_list());
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any earlier submit still in flight and posts through the createSubmitObservable
     * hook. On success the tip is shown and onCommentSubmitted runs.
     */
    void submitComment(String content, float rating) {
        final Dialog dialog = new LoadingDialog(activity);
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) submitSubscription.unsubscribe();
        submitSubscription = createSubmitObservable(content, rating)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(submitSubscription);
                        submitSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        if (!TextUtils.isEmpty(entity.getTipsMsg())) {
                            SuccessToast.showTips(GoodsCommentListActivity.this, entity.getTipsMsg());
                        }
                        onCommentSubmitted();
                    }
                });
        subscriptions.add(submitSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(submitSubscription));
    }

    /**
     * Default posts goods id, text and rating; subclasses can send to a different endpoint.
     */
    protected Observable<NoOutputEntity> createSubmitObservable(String content, float rating) {
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        return service.submitComment(goodsId, content, rating);
    }

    private void initList() {
        if ("goodsID".equals(this.idKey))
            loadProductInfo();


        emptyView = findViewById(R.id.no_data);
        // Tapping the empty view retries from page 1.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                pageIndex = 1;
                loadComments();
            }
        });
        findViewById(R.id.shopping).setVisibility(View.GONE);
        ImageView promptImage = (ImageView) findViewById(R.id.prompt_image);
        promptImage.setImageResource(R.drawable.empty_comment);
        TextView promptText = (TextView) findViewById(R.id.prompt);
        promptText.setText("没有发现评论");
        listView = (RecyclerView) findViewById(R.id.mylist);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        scrollListener = new LoadMoreScrollListener();
        scrollListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreScrollListener listener) {
                // Only a full last page suggests more data. Otherwise the listener is told to stop
                // loading without making a request.
                if (lastLoadCount == pageSize) loadMoreComments();
                else listener.stopLoading();
            }
        });
        listView.addOnScrollListener(scrollListener);
        commentAdapter = new BaseListAdapter<ProductCommentsEntity>() {
            @Override
            protected int getLayoutRes() {
                return R.layout.goods_comment_list_item;
            }

            @Override
            protected void bindItem(BaseViewHolder holder, int position, ProductCommentsEntity item) {
                holder.getTextView(R.id.comment_content).setText(item.getContent());
                TextView nickname = holder.getTextView(R.id.nickname);
                // Falls back to user_name when the nickname is null or empty.
                if (item.getNickname() != null && !item.getNickname().equals(""))
                    nickname.setText(item.getNickname());
                else
                    nickname.setText(item.getUser_name());
                holder.getTextView(R.id.comment_date).setText(item.getAdd_time());
                // comment_rank must be numeric text, because Float.valueOf throws on anything
                // else.
                holder.setRating2(R.id.ratingbar, Float.valueOf(item.getComment_rank()));
                Glide.with(activity)
                        .load(item.getAvatar_url())
                        .asBitmap()
                        .placeholder(R.drawable.avatar)
                        .into(new BitmapImageViewTarget(holder.getImageView(R.id.avatar)) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Replaces the default bitmap target so the avatar is drawn as a
                                // round, anti-aliased drawable.
                                RoundedBitmapDrawable bd = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                bd.setCornerRadius(40.0f);
                                bd.setCircular(true);
                                bd.setAntiAlias(true);
                                view.setImageDrawable(bd);
                            }
                        });

                HorizontalScrollView scrollView = (HorizontalScrollView) holder.getView(R.id.scroll_view);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linear_layout);
                // Recycled holders still carry the previous comment's thumbnails, so the row is
                // emptied before rebuilding.
                linearLayout.removeAllViews();
                if (item.getImages() == null || item.getImages().size() == 0) {
                    if (scrollView.getVisibility() != View.GONE) scrollView.setVisibility(View.GONE);
                    return;
                }
                if (scrollView.getVisibility() != View.VISIBLE) scrollView.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getImages().size(); i++) {
                    String url = item.getImages().get(i);
                    ImageView imageView = new ImageView(linearLayout.getContext());
                    imageView.setOnClickListener(new PhotoClickListener(item.getImages(), i));
                    // Each thumbnail's id is its index within this comment.
                    imageView.setId(i);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    // Every thumbnail except the first gets a left margin, spacing them evenly in
                    // the horizontal scroller.
                    if (i != 0) params.leftMargin = imageMargin;
                    imageView.setLayoutParams(params);
                    Glide.with(imageView.getContext()).load(url).into(imageView);
                    linearLayout.addView(imageView);
                }
            }
        };
        listView.setAdapter(commentAdapter);
        pageIndex = 1;
        loadComments();
    }

    /**
     * Loads the summary header. The previous subscription is only removed from the shared set, not
     * unsubscribed.
     */
    private void loadProductInfo() {
        Observable<GoodsGetProductInfoResEntity> observable =
                ApiClientFactory.createService(GoodsService.class).getProductInfo(goodsId);
        if (loadInfoSubscription != null) subscriptions.remove(loadInfoSubscription);
        loadInfoSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity entity) {
                        findViewById(R.id.summary).setVisibility(View.VISIBLE);
                        GoodsJaneEntity good = entity.getGoods();

                        TextView shopPrice = (TextView)findViewById(R.id.shop_price);
                        shopPrice.setText(good.getShop_price());
                        TextView marketPrice = (TextView)findViewById(R.id.market_price);
                        marketPrice.setText("￥"+good.getMarket_price());
                        // Strikes through the market price so it reads as the original price next
                        // to shop_price.
                        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        TextView name = (TextView)findViewById(R.id.name);
                        name.setText(good.getGoods_name());
                        ImageView goodsImage = (ImageView)findViewById(R.id.imageView);
                        // A default image is shown until Glide finishes loading the real one.
                        goodsImage.setImageResource(R.drawable.default_goods_image_small);
                        Glide.with(GoodsCommentListActivity.this)
                                .load(good.getOriginal_img())
                                .into(goodsImage);
                    }

                    @Override
                    public void onCompleted() {
                        subscriptions.remove(loadInfoSubscription);
                        loadInfoSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriptions.remove(loadInfoSubscription);
                        loadInfoSubscription = null;
                    }
                });
    }

    /**
     * Reads pageIndex when called, so callers must set the page before calling. Subclasses can
     * point this at another comment source.
     */
    protected Observable<GetProductCommentsResEntity> createCommentsObservable() {
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        return service.getProductComments(goodsId, pageIndex, pageSize);
    }

    /**
     * Loads the page at pageIndex for first load and refresh. The subscription is dropped from the
     * shared set on completion or error.
     */
    void loadComments() {
        Observable<GetProductCommentsResEntity> observable = createCommentsObservable();
        if (commentsSubscription != null) {
            subscriptions.remove(commentsSubscription);
        }
        commentsSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MWUISubscriber<GetProductCommentsResEntity>() {
                    @Override
                    public void onNext(GetProductCommentsResEntity result) {
                        handleComments(result);
                    }

                    @Override
                    public void onCompleted() {
                        subscriptions.remove(commentsSubscription);
                        commentsSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriptions.remove(commentsSubscription);
                        commentsSubscription = null;
                    }
                });
        subscriptions.add(commentsSubscription);
    }

    /**
     * Same request as loadComments. On both completion and error it also ends the scroll
     * listener's loading state, so a later scroll can trigger the next page.
     */
    void loadMoreComments() {
        Observable<GetProductCommentsResEntity> observable = createCommentsObservable();
        if (moreCommentsSubscription != null) {
            subscriptions.remove(moreCommentsSubscription);
        }
        moreCommentsSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MWUISubscriber<GetProductCommentsResEntity>() {
                    @Override
                    public void onNext(GetProductCommentsResEntity result) {
                        handleComments(result);
                    }

                    @Override
                    public void onCompleted() {
                        scrollListener.stopLoading();
                        subscriptions.remove(moreCommentsSubscription);
                        moreCommentsSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        scrollListener.stopLoading();
                        subscriptions.remove(moreCommentsSubscription);
                        moreCommentsSubscription = null;
                    }
                });
        subscriptions.add(moreCommentsSubscription);
    }

    /**
     * Hook checked before the comment dialog opens; here commenting is always allowed.
     */
    protected boolean canComment() {
        return true;
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.goods_comment_list_view);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        // Thumbnail width is a quarter of the screen minus 130dp, plus an eighth of that quarter.
        // For example, a 1080px screen at density 3 gives (1080 - 390) / 4 = 172, then 172 + 21 =
        // 193. These values are set before initData so that rows bound later use them.
        imageWidth = (ViewUtil.getScreenWidth(activity) - (int) ViewUtil.dpToPx(activity, 130f)) / 4;
        imageWidth += imageWidth / 2 / 4;
        imageMargin = (int) ViewUtil.dpToPx(this, 10f);

        initData();
        registerReceiver(loginRefreshReceiver, new IntentFilter("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // The header's right button opens the comment flow through onClick.
        rightButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.comment_list));
        rightButton.setText(getResources().getString(R.string.have_words_to_say));
        rightButton.setVisibility(View.VISIBLE);

    }

    protected void initData() {
        // The goods id used by the default info, comment and submit requests.
        goodsId = getIntent().getStringExtra("intent_key1");
        
        loginInfo = application.getLoginInfo();
        initList();
    }

    protected void onCommentSubmitted() {
        SuccessToast.showAtBottom(activity, "提交评论成功！待审核通过后才能显示！");
        // 刷新列表
        pageIndex = 1;
        loadComments();
    }

    /**
     * Builds the rating and text dialog. replyDialog keeps the shown dialog so the cancel and
     * confirm handlers can dismiss it.
     */
    private void showCommentDialog() {
        if (!this.canComment()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = (View) inflater.inflate(R.layout.submit_comment_dialog_view, null);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);
        final EditText commentEdit = (EditText) view.findViewById(R.id.comment_content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getTextOrNull yields null, only a toast is shown and the dialog stays open.
                // Otherwise the comment is submitted and the dialog closed.
                if (ViewUtil.getTextOrNull(commentEdit) == null) {
                    ErrorToast.showAtBottom(activity, "请输入评论内容");
                    return;
                }
                submitComment(ViewUtil.getTextOrNull(commentEdit), ratingBar.getRating());
                replyDialog.dismiss();
            }
        });
        replyDialog = showCenteredDialog(activity, view);
    }

    @Override
    public void onClick(View v) {

        // Only the header's right button is handled. Without login info the user is sent to
        // NewLoginActivity, and the receiver refreshes loginInfo after a login elsewhere.
        switch (v.getId()) {
            case R.id.heading_title_rt_btn:// 有话要说
                // 判断登录否，未登录去登录！
                if (loginInfo == null) {
                    ErrorToast.showAtBottom(activity, "登陆以后才能评论");
                    Intent intent = new Intent(activity, NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    showCommentDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in shouldInit.
        unregisterReceiver(loginRefreshReceiver);
    }
}
