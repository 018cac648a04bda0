/*
 * Shows a promotional topic page and lets the user buy, add to cart or share from it.
 * Initialisation reads a topicID or typeID pair from a view-intent URI authority or the
 * "intent_key1" extra. It then loads the topic through TopicService whenever the pull-to-refresh
 * frame refreshes, which it first does automatically shortly after start. Each network call is
 * kept in its own Subscription field and in the inherited subscriptions set, is cancelled before
 * it is repeated, and clears its field and any loading dialog in a doOnUnsubscribe step. A
 * finished platform share or a share broadcast asks the server for a share bonus, while adapter
 * buttons lead through a spec panel to add-to-cart or a two-request buy-now.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ShareAdapter;
import com.brivavo.buyinhand.adapter.SpreadCatAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.bonus.BonusService;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.application.topic.TopicService;
import com.brivavo.buyinhand.util.BitmapUtil;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OneStepBuyResp;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.entity.SpreadCatGoodsEntity;
import com.brivavo.buyinhand.entity.SpreadDataEntity;
import com.brivavo.buyinhand.entity.SpreadResEntity;
import com.brivavo.buyinhand.entity.SpreadShareContent;
import com.brivavo.buyinhand.entity.SpreadTopicEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.QuickBuyPanel;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SpreadActivity extends HeaderBaseActivity implements PlatformActionListener, AdapterView.OnItemClickListener,
        View.OnClickListener, SpreadCatAdapter.OnSpreadActionListener {

    /**
     * Current topic request; replaced by each loadTopic call and set back to null when it ends.
     */
    private Subscription topicSub;

    /**
     * Current share-bonus request; replaced by each loadShareBonus call and nulled when it ends.
     */
    private Subscription bonusSub;

    private PtrFrameLayout ptrFrame;

    private ListView listView;

    private ImageView headerImage;

    /**
     * Value returned when the header image is resized; setListTopPadding uses its negative as the
     * list's top padding to push the header out of view.
     */
    private int headerOffset;

    private SpreadCatAdapter goodsAdapter;

    /**
     * Key/value pair from the launch arguments: index 0 is the key matched in shouldInit and index
     * 1 is the id sent to TopicService.
     */
    private String[] topicArgs;

    /**
     * Registered in shouldInit and unregistered in onDestroy, so it only hears broadcasts while
     * this screen exists.
     */
    private ShareReceiver shareReceiver;

    private IWXAPI wxApi;

    /**
     * Bottom dialog built by showShareDialog; its item and cancel handlers read this field at
     * click time to dismiss it.
     */
    private Dialog shareDialog;

    /**
     * Set on every topic render; the share methods read it without a null check, and the title-bar
     * share image is only made visible after a render where it is non-null.
     */
    private SpreadShareContent shareContent;

    /**
     * Thumbnail load for a WeChat share, started by shareWebpage.
     */
    private Subscription bitmapSub;

    /**
     * Goods-detail request for a tapped list row, replaced on each tap.
     */
    private Subscription productSub;

    private Subscription addCartSub;

    /**
     * Two-request buy-now chain; a new buy-now cancels a running one.
     */
    private Subscription buyNowSub;

    /**
     * Cart record id returned by the first buy-now request, kept so the order-confirm intent can
     * carry it as "intent_key2".
     */
    private String recId;

    /**
     * Quick-buy spec panel dialog; dismissed when the user confirms a spec.
     */
    private Dialog specDialog;

    /**
     * Reacts only to the share-activity broadcast action, by requesting the share bonus.
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY")) {
                loadShareBonus();
            }
        }
    }

    /**
     * Returns false after finishing the activity whenever no usable topic argument can be read, so
     * nothing below the checks runs in that case.
     */
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The layout is set before the base class runs so its views are already in place for the
        // base initialisation.
        setContentView(R.layout.actvt_spread);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        String args = "";
        Intent intent = getIntent();
        String action = intent.getAction();
        // For a view intent the argument string is the URI authority, so a URI whose authority is
        // "topicID=12" yields args "topicID=12"; a parse failure is only logged and leaves args
        // empty, which finishes below.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            try {
                URI androidURI = new URI(uri.toString());
                args = androidURI.getAuthority();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
                return false;
            }
            args = extras.getString("intent_key1", "");
        }

        if (TextUtils.isEmpty(args)) {
            finish();
            return false;
        }
        // Pairs are split on "&" and then "=", and the first matching key wins:
        // "topicID=12&page=2" gives topicArgs {"topicID", "12"}.
        String[] pairs = args.split("&");
        for (String ss : pairs) {
            String[] _s = ss.split("=");
            if (_s.length == 2 && "topicID".equals(_s[0])
                    || "typeID".equals(_s[0])) {
                topicArgs = _s;
                break;
            }
        }
        // A key that matched without a value, such as a bare "typeID" that splits into one
        // element, is rejected here.
        if (topicArgs == null || topicArgs.length != 2) {
            finish();
            return false;
        }

        shareReceiver = new ShareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY");
        registerReceiver(shareReceiver, filter);

        // WeChat API handle used later by sendWebpageToWeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        View btnBack = findViewById(R.id.heading_title_lt_btn);
        ViewUtil.requireViewId(btnBack);
        btnBack.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        ViewUtil.requireViewId(listView);
        listView.setOnItemClickListener(this);
        // The header is inflated against the list for its layout params but not attached, then
        // added as a non-selectable header, so it takes list position 0.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.header_spread, listView, false);
        headerImage = (ImageView) listHeaderView.findViewById(R.id.image);
        // The header image is sized to a 15:7 ratio; the returned offset is kept for hiding the
        // header later.
        headerOffset = ViewUtil.resizeByRatio(headerImage, 15, 7, 0);
        listView.addHeaderView(listHeaderView, null, false);

        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_main);
        // The windmill header serves both as the frame's header view and as a UI handler that
        // animates with the pull.
        final WindmillHeader windmillHeader = new WindmillHeader(this);
        ptrFrame.setHeaderView(windmillHeader);
        ptrFrame.addPtrUIHandler(windmillHeader);
        ptrFrame.setPtrIndicator(new PtrIndicator());
        // With pull-to-refresh off, the frame starts a refresh when the user releases past the
        // threshold rather than while still pulling.
        ptrFrame.setPullToRefresh(false);
        // Every refresh, whether pulled by the user or started by autoRefresh, reloads the topic;
        // loadTopic's unsubscribe step ends the refresh animation.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTopic();
            }
        });
        // The first load is started by an automatic refresh posted 100 ms later instead of by a
        // direct call.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 100);

        goodsAdapter = new SpreadCatAdapter(this);
        goodsAdapter.setListener(this);
        listView.setAdapter(goodsAdapter);

        return true;
    }

    @Override
    protected void initHeader() {
        // The title bar's right image opens the share dialog through onClick.
        super.initHeader();
        rightImage.setOnClickListener(this);
    }

    /**
     * A null entity or topic leaves the screen as it was. Goods from all data sections are
     * flattened in order, skipping null or empty sections, so sections holding 3, 0 and 2 goods
     * give 5 rows. The header image, background and list are only updated when the topic has a
     * data list.
     */
    private void renderTopic(SpreadResEntity entity) {
        if (entity == null
                || entity.getTopic() == null) {
            return;
        }

        SpreadTopicEntity topic = entity.getTopic();
        titleView.setText(topic.getTitle());
        shareContent = topic.getShare_content();
        if (shareContent != null) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }
        List<SpreadDataEntity> data = topic.getData();
        List<SpreadCatGoodsEntity> spreadItems = new ArrayList<>();
        if (data != null) {
            for (SpreadDataEntity spread : data) {
                List<SpreadCatGoodsEntity> item = spread.getCat_goods();
                if (item == null
                        || item.size() <= 0) {
                    continue;
                }

                spreadItems.addAll(item);
            }

            if (TextUtils.isEmpty(topic.getTopic_img())) {
                setListTopPadding(false);
            } else {
                setListTopPadding(true);
                Glide.with(this).load(topic.getTopic_img()).into(headerImage);
            }

            // base_style is read as hex digits without the leading "#", so "ff6600" becomes
            // "#ff6600" before parsing.
            ptrFrame.setBackgroundColor(Color.parseColor("#" + topic.getBase_style()));

            // Server time is passed with the rows so the adapter can work from the server's clock
            // instead of the device's.
            goodsAdapter.setData(spreadItems, topic.getServer_time());
        }
    }

    /**
     * Without a topic image the list is shifted up by headerOffset, e.g. an offset of 336 gives a
     * top padding of -336, so the empty header is scrolled out of view.
     */
    private void setListTopPadding(boolean has) {
        if (has) {
            listView.setPadding(0, 0, 0, 0);
        } else {
            listView.setPadding(0, headerOffset * -1, 0, 0);
        }
    }

    /**
     * Builds the topic request from topicArgs, always asking for page 1 with up to 100 items; the
     * HTTP result is unwrapped on the main thread because the map comes after observeOn.
     */
    private Observable<SpreadResEntity> createTopicObservable() {
        Map<String, String> params = new HashMap<>();
        if ("typeID".equals(topicArgs[0])) {
            params.put("typeID", topicArgs[1]);
        } else {
            params.put("topicID", topicArgs[1]);
        }
        params.put("page", String.valueOf(1));
        params.put("size", String.valueOf(100));
        return ApiClientFactory.createService(TopicService.class)
                .getInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<SpreadResEntity>());
    }

    /**
     * Cancels any running topic request first; the unsubscribe step then runs once the new request
     * ends by completing, failing or being cancelled, ending the refresh animation and clearing
     * the field.
     */
    private void loadTopic() {
        if (topicSub != null && !topicSub.isUnsubscribed()) {
            topicSub.unsubscribe();
        }
        topicSub = createTopicObservable()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        ptrFrame.refreshComplete();
                        subscriptions.remove(topicSub);
                        topicSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<SpreadResEntity>() {
                    @Override
                    public void onNext(SpreadResEntity spreadResEntity) {
                        onTopicLoaded(spreadResEntity);
                    }

                    private void onTopicLoaded(SpreadResEntity entity) {
                        renderTopic(entity);
                    }
                });
        // Also tracked in the shared subscriptions set, from which the unsubscribe step removes it
        // again.
        subscriptions.add(topicSub);
    }

    /**
     * Requests the bonus for the "shareActivity" key, replacing any running request, and shows the
     * returned tip only when it is non-empty.
     */
    private void loadShareBonus() {
        BonusService bonusService = ApiClientFactory.createService(BonusService.class);
        if (bonusSub != null && !bonusSub.isUnsubscribed()) {
            bonusSub.unsubscribe();
        }

        bonusSub = bonusService.getBonusByKey("shareActivity")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(bonusSub);
                        bonusSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {
                        showTips(noOutputEntity);
                    }

                    private void showTips(NoOutputEntity entity) {
                        if (TextUtils.isEmpty(entity.getTipsMsg())) {
                            return;
                        }

                        SuccessToast.showTips(SpreadActivity.this, entity.getTipsMsg());
                    }
                });
        subscriptions.add(bonusSub);
    }

    /**
     * Shares title, link, text and image through ShareSDK's QQ platform; results come back through
     * onComplete, onError or onCancel.
     */
    private void shareToQQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareContent.getTitle());
        sp.setTitleUrl(shareContent.getUrl());
        sp.setText(shareContent.getContent());
        sp.setImageUrl(shareContent.getImage());
        Platform qzone = ShareSDK.getPlatform(SpreadActivity.this, QQ.NAME);
        qzone.share(sp);
        qzone.setPlatformActionListener(SpreadActivity.this);
    }

    /**
     * Same as the QQ share but sent to the QZone platform.
     */
    private void shareToQZone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareContent.getTitle());
        sp.setTitleUrl(shareContent.getUrl());
        sp.setText(shareContent.getContent());
        sp.setImageUrl(shareContent.getImage());
        Platform qzone = ShareSDK.getPlatform(SpreadActivity.this, QZone.NAME);
        qzone.share(sp);
        qzone.setPlatformActionListener(SpreadActivity.this);
    }

    /**
     * Weibo gets no title or title URL; the share text is the content followed directly by the URL
     * with no separator.
     */
    private void shareToSinaWeibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareContent.getContent()
                + shareContent.getUrl());
        sp.setImageUrl(shareContent.getImage());
        Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        sina.share(sp);
        sina.setPlatformActionListener(SpreadActivity.this);
    }

    /**
     * Builds a bottom sheet with two horizontal rows of share targets. The first row holds five
     * targets whose click positions map to WeChat session, WeChat timeline, Weibo, QQ and QZone in
     * array order.
     */
    private void showShareDialog() {
        View shareView = LayoutInflater.from(this).inflate(R.layout.goods_jane_share_dialog, null);
        RecyclerView recyclerView = (RecyclerView) shareView.findViewById(R.id.recyclerview_horizontal);
        RecyclerView secondRecyclerView = (RecyclerView) shareView.findViewById(R.id.second_recyclerview);
        Button cancel = (Button) shareView.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The drawable and title arrays are paired by index and the loop runs over the drawable
        // array's length, so both must keep the same length and order.
        Drawable[] firstDrawables = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.share_apps_weixin),
                ContextCompat.getDrawable(this, R.drawable.share_apps_pengyouquan),
                ContextCompat.getDrawable(this, R.drawable.share_apps_weibo),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qq),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qzone),
        };
        String[] firstTitles = new String[]{
                getResources().getString(R.string.weixin_friend),
                getResources().getString(R.string.weixin_friends_circle),
                getResources().getString(R.string.sina_weibo),
                getResources().getString(R.string.qq),
                getResources().getString(R.string.qzone),
        };
        List<ImageStringEntity> firstItems = new ArrayList<>();
        for (int i = 0; i < firstDrawables.length; i++) {
            ImageStringEntity entity = new ImageStringEntity();
            entity.setDrawable(firstDrawables[i]);
            entity.setTitle(firstTitles[i]);
            firstItems.add(entity);
        }
        ShareAdapter firstAdapter = new ShareAdapter(this, firstItems);
        recyclerView.setAdapter(firstAdapter);
        firstAdapter.setOnItemClickListener(new ShareAdapter
                .ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sheet is closed before the chosen share starts; positions 0 to 4 follow the
                // order of firstDrawables.
                shareDialog.dismiss();
                if (position == 0) {
                    shareWebpage(SendMessageToWX.Req.WXSceneSession);
                } else if (position == 1) {
                    shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
                } else if (position == 2) {
                    shareToSinaWeibo();
                } else if (position == 3) {
                    shareToQQ();
                } else if (position == 4) {
                    shareToQZone();
                }
            }
        });

        Drawable[] secondDrawables = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.share_apps_link),
                ContextCompat.getDrawable(this, R.drawable.share_apps_email),
                ContextCompat.getDrawable(this, R.drawable.share_apps_massage),
                ContextCompat.getDrawable(this, R.drawable.share_apps_homepage),
        };
        String[] secondTitles = new String[]{
                getResources().getString(R.string.copy_link),
                getResources().getString(R.string.send_email_to_friends),
                getResources().getString(R.string.short_message),
                getResources().getString(R.string.back_to_home),
        };
        List<ImageStringEntity> secondItems = new ArrayList<>();
        for (int i = 0; i < secondDrawables.length; i++) {
            ImageStringEntity entity = new ImageStringEntity();
            entity.setDrawable(secondDrawables[i]);
            entity.setTitle(secondTitles[i]);
            secondItems.add(entity);
        }
        ShareAdapter secondAdapter = new ShareAdapter(this, secondItems);
        secondRecyclerView.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new ShareAdapter
                .ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {

                } else if (position == 1) {

                } else if (position == 2) {

                } else if (position == 3) {
                    // The back-to-home target just closes this activity.
                    finish();
                }

                shareDialog.dismiss();
            }
        });
        // Only the first row of targets is shown to the user.
        secondRecyclerView.setVisibility(View.GONE);

        // The field is assigned after the handlers are built; they read it only when clicked, by
        // which time it is set.
        shareDialog = DialogUtil.showBottomDialog(this, shareView);
    }

    /**
     * Loads a 100x100 centre-cropped thumbnail of the share image on a new thread, falls back to
     * the app's round logo when loading fails, then sends a webpage message to the given WeChat
     * scene.
     */
    private void shareWebpage(final int scene) {
        if (bitmapSub != null && !bitmapSub.isUnsubscribed()) {
            subscriptions.remove(bitmapSub);
        }
        bitmapSub = loadBitmapObservable(shareContent.getImage())
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String url) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = Glide.with(SpreadActivity.this)
                                    .load(url)
                                    .asBitmap().skipMemoryCache(true)
                                    .centerCrop()
                                    .into(100, 100).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(bitmapSub);
                        bitmapSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        showBitmap(bitmap);
                    }

                    private void showBitmap(Bitmap bitmap) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_logo);
                        }
                        sendWebpageToWeChat(bitmap, scene);
                    }
                });
        subscriptions.add(bitmapSub);
    }

    /**
     * Emits the given URL as its only item on the subscribing thread, giving the map step in
     * shareWebpage a stream to work on.
     */
    private Observable<String> loadBitmapObservable(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(url);
            }
        });
    }

    /**
     * Builds a WeChat webpage message from shareContent with the compressed bitmap as its
     * thumbnail; checkArgs validates the request, and one that fails it is not sent.
     */
    private void sendWebpageToWeChat(Bitmap bitmap, int scene) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareContent.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        msg.thumbData = BitmapUtil.compressBitmap(bitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf("share_activity");
        req.message = msg;
        req.scene = scene;
        if (req.checkArgs()) {
            wxApi.sendReq(req);
        }
    }

    /**
     * A logged-out user is sent to the login screen and the tapped action is not carried over; a
     * logged-in user gets the spec panel.
     */
    @Override
    public void onSpreadAction(final int type, final SpreadCatGoodsEntity goods) {
        if (DbQueries.queryUser() == null) {
            startActivity(new Intent(this, NewLoginActivity.class));
        } else {
            showSpecDialog(type, goods);
        }
    }

    /**
     * Fetches the goods' models, then shows a quick-buy panel built from the list item's name,
     * price and image. On confirm, type 0 goes to buyNow and any other type, such as 1, goes to
     * addToCart, with the chosen quantity and spec.
     */
    private void showSpecDialog(final int type, final SpreadCatGoodsEntity goods) {
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        subscriptions.add(service.getProductModels(goods.getGoods_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsGetProductModelsResEntity>())
                .subscribe(new MWUISubscriber<GoodsGetProductModelsResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductModelsResEntity goodsGetProductModelsResEntity) {
                        showModels(goodsGetProductModelsResEntity);
                    }

                    private void showModels(GoodsGetProductModelsResEntity entity) {
                        List<GoodsModelEntity> models = entity.getList();
                        GoodsJaneEntity entity2 = new GoodsJaneEntity();
                        entity2.setGoods_name(goods.getGoods_name());
                        entity2.setShop_price(goods.getShop_price());
                        entity2.setDetail_img(goods.getGoods_img());
                        QuickBuyPanel panel = new QuickBuyPanel(SpreadActivity.this, entity2, models);
                        panel.setListener(new QuickBuyPanel.SpecConfirmListener() {
                            @Override
                            public void onConfirm(String number, List<String> spec) {
                                // The spec dialog is closed before the cart or buy request starts.
                                if (specDialog != null && specDialog.isShowing()) {
                                    specDialog.dismiss();
                                }

                                ShoppingCarItemEntity cartItem = new ShoppingCarItemEntity();
                                cartItem.setGoods_id(goods.getGoods_id());
                                if (type == 0) { // buy now
                                    buyNow(number, spec, cartItem);
                                } else {
                                    addToCart(number, spec, cartItem);
                                }
                            }
                        });
                        specDialog = DialogUtil.showBottomDialog(SpreadActivity.this, panel.getView());
                    }
                }));
    }

    /**
     * Posts the cart item as JSON, replacing any running add request. The loading dialog is shown
     * on subscribe and closed in the unsubscribe step. On success it shows a toast and broadcasts
     * a refresh to the shopping-cart fragment.
     */
    private void addToCart(String number, List<String> spec, ShoppingCarItemEntity cartItem) {
        final Dialog loading = new LoadingDialog(this);

        cartItem.setNumber(number);
        cartItem.setSpec(spec);
        CartService service = ApiClientFactory.createService(CartService.class);
        if (addCartSub != null && !addCartSub.isUnsubscribed()) {
            addCartSub.unsubscribe();
        }
        addCartSub = service.addProductToCart(ViewUtil.toJsonString(cartItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<NoOutputEntity>())
                .doOnSubscribe(new DialogSubscribeAction(loading))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        subscriptions.remove(addCartSub);
                        addCartSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {
                        showAddSuccess(noOutputEntity);
                    }

                    private void showAddSuccess(NoOutputEntity entity) {
                        SuccessToast.showAtBottom(SpreadActivity.this, "添加商品到购物车成功！请到购物车进行结算");
                        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"));
                    }
                });
        subscriptions.add(addCartSub);
        // The cancel listener is attached after subscribing so it holds the live subscription and
        // cancelling the dialog ends the request.
        loading.setOnCancelListener(new DialogCancelListener(addCartSub));
    }

    /**
     * Adds the item with the extra "1" argument, then settles the cart with "0" and the returned
     * rec id, and opens order confirmation. Both requests and the first result unwrap run on the
     * io thread because observeOn comes after the flatMap; only the settle result is unwrapped on
     * the main thread.
     */
    private void buyNow(String number, List<String> spec, ShoppingCarItemEntity cartItem) {
        final Dialog loading = new LoadingDialog(this);
        cartItem.setNumber(number);
        cartItem.setSpec(spec);
        final CartService service = ApiClientFactory.createService(CartService.class);
        Observable<OneStepBuyResp> o = service.addProductToCart2(ViewUtil.toJsonString(cartItem), "1");
        if (buyNowSub != null && !buyNowSub.isUnsubscribed()) {
            buyNowSub.unsubscribe();
        }
        buyNowSub = o
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<OneStepBuyResp>())
                .flatMap(new Func1<OneStepBuyResp, Observable<CartSettleCartResEntity>>() {
                    @Override
                    public Observable<CartSettleCartResEntity> call(OneStepBuyResp oneStepBuyResp) {
                        // Stored for openOrderConfirm, since only the settle result reaches the
                        // subscriber.
                        recId = oneStepBuyResp.getRecId();
                        return service.settleCart("0", oneStepBuyResp.getRecId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loading))
                .map(new HttpResultFunc<CartSettleCartResEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        subscriptions.remove(buyNowSub);
                        buyNowSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<CartSettleCartResEntity>() {
                    @Override
                    public void onNext(CartSettleCartResEntity cartSettleCartResEntity) {
                        openOrderConfirm(cartSettleCartResEntity);
                    }

                    private void openOrderConfirm(CartSettleCartResEntity entity) {
                        final Intent intent = new Intent(SpreadActivity.this, OrderConfirmActivity.class);
                        intent.putExtra("intent_key1", entity.getCart());
                        intent.putExtra("intent_key2", recId);
                        startActivity(intent);
                    }
                });
        subscriptions.add(buyNowSub);
        loading.setOnCancelListener(new DialogCancelListener(buyNowSub));
    }

    /**
     * The three ShareSDK callbacks post a code to the handler instead of touching the UI directly:
     * 0 success, 1 error, 2 cancel.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Created on the main thread during field setup, so these toasts run on the main thread. A
     * success also requests the share bonus. Returning false lets Handler's own handleMessage run
     * afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    SuccessToast.showAtBottom(SpreadActivity.this, getResources().getString(R.string.share_success));
                    loadShareBonus();
                    break;
                case 1:
                    ErrorToast.showAtBottom(SpreadActivity.this, getResources().getString(R.string.share_fail));
                    break;
                case 2:
                    ErrorToast.showAtBottom(SpreadActivity.this, getResources().getString(R.string.share_cancel));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The title bar's back button finishes the screen and its right image opens the share sheet.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.heading_title_lt_btn) {
            finish();
        } else if (v.getId() == R.id.heading_title_rt_image) {
            showShareDialog();
        }
    }

    /**
     * shouldInit can return before the receiver is registered, so unregistering is wrapped and any
     * resulting exception is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(shareReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the goods detail for a tapped row. A loading dialog shows while the product info is
     * fetched, and a new tap cancels any running fetch.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Dialog loading = new LoadingDialog(this);
        GoodsService service = ApiClientFactory.createService(GoodsService.class);
        if (productSub != null && !productSub.isUnsubscribed()) {
            productSub.unsubscribe();
        }
        // the list header occupies position 0
        SpreadCatGoodsEntity item = goodsAdapter.getSpreadItem(position - 1);
        productSub = service
                .getProductInfo(item.getGoods_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loading))
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loading.isShowing()) {
                            loading.dismiss();
                        }

                        subscriptions.remove(productSub);
                        productSub = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity goodsGetProductInfoResEntity) {
                        openGoods(goodsGetProductInfoResEntity);
                    }

                    private void openGoods(GoodsGetProductInfoResEntity entity) {
                        GoodsJaneEntity goods = entity.getGoods();
                        Intent intent = new Intent(SpreadActivity.this, GoodsNewJaneActivity.class);
                        // SINGLE_TOP reuses the detail activity if it is already at the top of the
                        // task instead of stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("intent_key1", goods);
                        startActivity(intent);
                    }
                });
        subscriptions.add(productSub);
        loading.setOnCancelListener(new DialogCancelListener(productSub));
    }
}
