/*
 * Shows one product and handles buying, liking, sharing and the 3D and panorama showcases for it.
 * handleIntent fills the page from a serialized product in the intent, or from a product-info
 * request for an ACTION_VIEW link, and then loadModels fetches the specs that both buy dialogs
 * need. Each network call uses the same steps: unsubscribe the field's previous request, run on
 * the io scheduler, deliver on the main thread, and on unsubscribe remove itself from the
 * inherited subscriptions set and null its field. Pulling past either end of the scroll view walks
 * a comma-separated id list. Broadcasts refresh login, cart count and panorama progress, and a
 * shake opens add-to-cart when the shake preference is on.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.util.CommonUtils;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ShareAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.util.BlurUtil;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.ImageCompressor;
import com.brivavo.buyinhand.util.PrefsUtil;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.WebpFileLister;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.CartGetCartResCartEntity;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OneStepBuyResp;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWSubscriber;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.service.DownloadImageService;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.MoreFunctionPopup;
import com.brivavo.buyinhand.widget.PullScrollView;
import com.brivavo.buyinhand.widget.QuicklyBuyView;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements PlatformActionListener so that every ShareSDK share started here reports back through
 * onComplete, onError or onCancel, and those report to the user through shareResultHandler.
 */
public class GoodsNewJaneActivity extends BaseTranslucentActivity implements View.OnClickListener,
        PlatformActionListener {
    private ImageView backButton;
    private Button addToCartButton;
    private ImageView likeButton;
    private ImageView commentButton;
    private TextView cartCountText;

    private ImageView likedImage;
    private ImageView unlikeLeftImage;
    private ImageView unlikeRightImage;
    private TextView panoramaText;

    private ViewPager viewPager;
    private IWXAPI wxApi;
    private PullScrollView scrollView;
    private ImageView blurImage;

    private ImagePagerAdapter pagerAdapter;
    private TextView goodsNameText;
    private TextView marketPriceText;
    private TextView shopPriceText;
    private TextView briefText;

    private String goodsId;
    /**
     * The product being shown. It is set from the intent extra or from a product-info response,
     * and refreshProductInfo replaces it. The click, share and buy handlers read it directly, and
     * so do the rotate broadcast and showDetailImages.
     */
    GoodsJaneEntity goods;
    /**
     * One request body reused by add-to-cart and one-step buy. handleIntent recreates it with
     * number "1" and sets its goods id. Each request overwrites number and spec before serializing
     * it to JSON, so the last values chosen in the dialog are the ones sent.
     */
    private ShoppingCarItemEntity cartItem;
    /**
     * Last like state accepted by setAttitude: "0", "1" or "2". Only "1" counts as liked when the
     * like button decides which way to toggle. Any other value, including the starting empty
     * string, sends a like.
     */
    private String attitude = "";
    Dialog shareDialog;
    /**
     * Index of this product inside productIds, or -1 when the intent carried no index. Any
     * negative value makes the pull listener ignore page changes.
     */
    private int currentIndex;
    /**
     * Raw comma-separated id list from the intent and its split form. An empty text still splits
     * into one empty entry, so productIds.length is then 1.
     */
    private String productIdsText;
    private String[] productIds;
    private UserLoginInfoModel loginInfo;
    /**
     * Handles login, order-count and share broadcasts. It is registered in initViews and
     * unregistered in onDestroy.
     */
    private RefreshReceiver refreshReceiver;
    /**
     * Receives panorama progress strings. It is registered in shouldInit after initViews has run.
     */
    private BroadcastReceiver rotateReceiver;

    /**
     * Bottom dialog shared by add-to-cart and one-step buy. It always holds whichever was opened
     * last, and that is the one a confirm callback dismisses.
     */
    private Dialog specDialog;
    /**
     * Spec list from loadModels. It stays null until that request succeeds, and while it is null
     * both buy entry points show a retry toast instead of a dialog.
     */
    List<GoodsModelEntity> modelList;

    /**
     * The sensor manager and vibrator are fetched in initViews. The sensor manager is used in
     * onResume and onPause to attach the shake listener only while the page is in front.
     */
    SensorManager sensorManager;
    Vibrator vibrator;

    /**
     * One field per kind of request. Starting a request first cancels the one of the same kind
     * that is still running, and each chain's doOnUnsubscribe sets its own field back to null.
     */
    private Subscription imageSubscription;
    private Subscription shareSubscription;
    private Subscription cartSubscription;
    private Subscription attitudeSubscription;
    private Subscription modelsSubscription;
    private Subscription productInfoSubscription;
    private Subscription refreshProductSubscription;
    private Subscription addToCartSubscription;
    private Subscription oneStepBuySubscription;
    private Subscription detailImageSubscription;
    private Subscription nextProductSubscription;

    /**
     * 商品页来源去向标识，
     */
    String entrySource = "normal";

    /**
     * A click opens the panorama viewer when this is 2 and starts DownloadImageService for any
     * other value. The code assigns only 0 and 2: in handleIntent from the file count, and in
     * updatePanoramaLabel when progress reaches its total.
     */
    private int panoramaState = 0;

    /**
     * Record id returned by the one-step add call. It is kept in a field because flatMap receives
     * it on the io thread and onNext reads it later on the main thread.
     */
    private String recId;
    /**
     * Full spec response from loadModels, passed to the detail page. It is null until the request
     * succeeds.
     */
    GoodsGetProductModelsResEntity productModelsResult;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and the share callbacks can show toasts there from any thread. Codes 0, 1 and 2 mean
     * success, failure and cancel; any other code shows nothing.
     */
    private Handler shareResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    ToastUtil.showSuccessToast(context, getResources().getString(R.string.share_success));
                    break;
                }
                case 1: {
                    ToastUtil.show(context, getResources().getString(R.string.share_fail));
                    break;
                }
                case 2: {
                    ToastUtil.show(context, getResources().getString(R.string.share_cancel));
                    break;
                }
            }
        }
    };

    /**
     * Moves the shake event onto the add-to-cart flow on the main thread. Only what == 10 is acted
     * on. Returning false lets Handler's own handleMessage run as well, and it does nothing by
     * default.
     */
    Handler callbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    onAddToCartRequested();
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Attached in onResume and removed in onPause, so shakes count only while this page is in
     * front.
     */
    SensorEventListener shakeListener = new SensorEventListener() {
        // 摇一摇的加速度阈值
        private static final int SHAKE_THRESHOLD = 15;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The preference is read again on every sensor event, so turning shake off or on takes
            // effect at once without re-registering the listener.
            if (PrefsUtil.loadBoolean("shake", GoodsNewJaneActivity.this)) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                // Any one axis beyond 15 triggers. For example (3, 16.2, 9.8) fires, while (10,
                // 10, 10) and gravity alone at rest, about 9.8 on one axis, do not. Each
                // qualifying event vibrates for 200 ms and posts its own message.
                if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD) {
                    vibrator.vibrate(200);
                    Message msg = new Message();
                    msg.what = 10;
                    callbackHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Returns false and builds nothing when the base class declines. Otherwise it sets the layout,
     * runs initViews, which also loads the first product and the cart badge, and only then
     * registers the receiver for panorama progress.
     */
    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        } else {
            setContentView(R.layout.new_jane_activity);
            addStatusBarMargin(findViewById(R.id.info_top_menu));
            initViews();
            rotateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra becomes an empty string, and updatePanoramaLabel returns
                    // early on empty input.
                    String pos = intent.getStringExtra("intent_key1");
                    updatePanoramaLabel(pos != null ? pos : "");
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.brivavo.buyinhand.FILTER_UPDATE_ROTATE");
            // Registered through CommonUtils, while onDestroy removes it with the plain
            // unregisterReceiver call.
            CommonUtils.registerAppReceiver(this, rotateReceiver, filter);
            return true;
        }
    }

    /**
     * Called from initViews for the first intent and from onNewIntent for each later one, so it
     * resets every per-product view and field before filling them. The views it touches must
     * already be found, which is why initViews calls it last.
     */
    private void handleIntent(Intent intent) {
        loginInfo = MWApplication.getInstance().getLoginInfo();
        // A fresh cart item for each product, so the number and specs chosen for the previous
        // product never carry over into a request for this one.
        cartItem = new ShoppingCarItemEntity();
        cartItem.setNumber("1");
        if (intent.getExtras() != null) {
            productIdsText = intent.getExtras().getString("intent_key3", "");
            currentIndex = intent.getExtras().getInt("intent_key4", -1);
        } else {
            productIdsText = "";
            currentIndex = -1;
        }
        // For example, "a,b,c" gives three ids. With index 1, pulling goes to "a" (index 0) or "c"
        // (index 2).
        productIds = productIdsText.split(",");
        // The pull view gets the index and the count, so it knows where this product sits in the
        // list.
        scrollView.setPageRange(currentIndex, productIds.length);

        if (scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
        }
        // Clears the previous product's blurred backdrop and hides both showcase buttons. They are
        // shown again below only when the new product has a view uuid or a panorama path.
        scrollView.setBlurImage(null);
        blurImage.setImageBitmap(null);
        if (blurImage.getVisibility() != View.GONE) {
            blurImage.setVisibility(View.GONE);
        }
        findViewById(R.id.stereo_showcase).setVisibility(View.GONE);
        findViewById(R.id.panorama_showcase).setVisibility(View.GONE);
        // Among intents with an action, only ACTION_VIEW loads a product here. An intent with no
        // action takes the serialized product from the extras.
        if (intent.getAction() != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                entrySource = "out"; //外部来源
                final LoadingDialog dialog = new LoadingDialog(context);
                dialog.setCancelable(false);
                // The product id is the host of the link: a link whose host is 1024 requests
                // product 1024. The goods id in the server's answer later replaces it.
                goodsId = intent.getData().getHost();
                Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory.createService(GoodsService.class
                ).getProductInfo(goodsId);
                // The old request is cancelled before the field is reassigned, so its
                // doOnUnsubscribe nulls the old value and not the new subscription stored right
                // after.
                if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
                    productInfoSubscription.unsubscribe();
                }
                // The dialog is not cancelable and doOnUnsubscribe dismisses it if it is showing,
                // so nothing on the page can be used while the product loads.
                productInfoSubscription = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DialogSubscribeAction(dialog))
                        .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                subscriptions.remove(productInfoSubscription);
                                productInfoSubscription = null;
                            }
                        })
                        .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                            @Override
                            public void onNext(GoodsGetProductInfoResEntity result) {
                                // Fills the page the same way as the extras branch, but the stereo
                                // and panorama buttons stay hidden for pages opened from a link.
                                goods = result.getGoods();
                                goodsId = goods.getGoods_id();
                                pagerAdapter = new ImagePagerAdapter();
                                pagerAdapter.addImage(goods.getDetail_img());
                                viewPager.setAdapter(pagerAdapter);
                                cartItem.setGoods_id(goods.getGoods_id());
                                goodsNameText.setText(goods.getGoods_name());
                                // The %s format adds nothing to the joined text, so the label
                                // reads the same as in the extras branch.
                                String price = String.format("%s", "原价￥" + goods.getMarket_price());
                                marketPriceText.setText(price);
                                shopPriceText.setText(goods.getShop_price());
                                briefText.setText(goods.getGoods_brief());
                                // The field is assigned directly before setAttitude, so an unknown
                                // server value is still stored here even though the icon does not
                                // change.
                                attitude = goods.getAttitude();
                                setAttitude(attitude);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                finish();
                            }
                        });
                subscriptions.add(productInfoSubscription);
            }
        } else {
            // The product must arrive under intent_key1, because goods.getGoods_id() right below
            // reads it. A missing intent_key2 falls back to "normal".
            goods = (GoodsJaneEntity) intent.getSerializableExtra("intent_key1");
            entrySource = intent.getStringExtra("intent_key2") == null ? "normal" : intent
                    .getStringExtra("intent_key2");
            goodsId = goods.getGoods_id();
            pagerAdapter = new ImagePagerAdapter();
            pagerAdapter.addImage(goods.getDetail_img());
            viewPager.setAdapter(pagerAdapter);
            cartItem.setGoods_id(goods.getGoods_id());
            goodsNameText.setText(goods.getGoods_name());
            marketPriceText.setText("原价￥" + goods.getMarket_price());
            shopPriceText.setText(goods.getShop_price());
            briefText.setText(goods.getGoods_brief());

            // The 3D showcase button appears only when the product has a non-empty view uuid. A
            // click passes that uuid and the goods id to ICreatorNoBuyActivity.
            if (!TextUtils.isEmpty(goods.getView_uuid())) {
                View stereoShowcase = findViewById(R.id.stereo_showcase);
                ViewUtil.requireViewId(stereoShowcase);
                stereoShowcase.setOnClickListener(this);
                stereoShowcase.setVisibility(View.VISIBLE);
            }
            String pathPanorama = goods.getPanorama_path();
            if (!TextUtils.isEmpty(pathPanorama)) {
                panoramaText = (TextView) findViewById(R.id.panorama_showcase);
                ViewUtil.requireViewId(panoramaText);
                panoramaText.setOnClickListener(this);
                // State 2 is set only when exactly 70 webp files are listed at the path. A null
                // result or any other count leaves state 0 and the download label. Afterwards only
                // the rotate broadcast changes the label.
                String[] files = new WebpFileLister().listWebpFiles(pathPanorama);
                if (files != null && files.length == 70) {
                    panoramaState = 2;
                    panoramaText.setText(R.string.panorama_showcase);
                } else {
                    panoramaState = 0;
                    panoramaText.setText(R.string.panorama_download);
                }
                panoramaText.setVisibility(View.VISIBLE);
            }
            // Here the attitude goes only through setAttitude, so a value other than "0", "1" or
            // "2" keeps the previous attitude.
            setAttitude(goods.getAttitude());
        }
        // Specs are requested for every intent using the current goodsId. In the link branch that
        // is still the host-derived id, because the product response has not arrived yet.
        loadModels();
    }

    /**
     * Loads the neighbouring product by id and opens it with the same id list and the updated
     * index, so the next pull continues from that position.
     */
    private void openProductBySn(String sn) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory.createService(GoodsService.class)
                .getProductInfo(sn);
        if (nextProductSubscription != null && !nextProductSubscription.isUnsubscribed()) {
            nextProductSubscription.unsubscribe();
        }
        nextProductSubscription = observable
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .filter(new Func1<GoodsGetProductInfoResEntity, Boolean>() {
                    @Override
                    public Boolean call(GoodsGetProductInfoResEntity resEntity) {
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
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(nextProductSubscription);
                        nextProductSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsJaneEntity>() {
                    @Override
                    public void onNext(GoodsJaneEntity result) {
                        Intent intent = new Intent(GoodsNewJaneActivity.this, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", result);
                        intent.putExtra("intent_key3", productIdsText);
                        intent.putExtra("intent_key4", currentIndex);
                        startActivity(intent);
                    }
                });
        subscriptions.add(nextProductSubscription);
        // The cancel listener needs the subscription object that subscribe has just returned, so
        // it can only be attached after subscribing.
        loadingDialog.setOnCancelListener(new DialogCancelListener(nextProductSubscription));
    }

    /**
     * Gets the WeChat API, sensor and vibrator services, registers the refresh receiver, and wires
     * every view before loading the product and cart badge. The order matters because handleIntent
     * writes into the views found here.
     */
    protected void initViews() {
        // Created once for the page; shareWebpage sends every WeChat request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM");
        filter.addAction("com.brivavo.buyinhand.FILTER_SHARE_GOODS");
        registerReceiver(refreshReceiver, filter);
        likeButton = (ImageView) findViewById(R.id.like_image);
        ViewUtil.requireViewId(likeButton);
        likeButton.setOnClickListener(this);
        likedImage = (ImageView) findViewById(R.id.from_unlike_to_like);
        unlikeLeftImage = (ImageView) findViewById(R.id.from_like_to_unlike_left);
        unlikeRightImage = (ImageView) findViewById(R.id.from_like_to_unlike_right);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pager and its blurred backdrop get the same ratio sizing from ViewUtil.
        ViewUtil.applyRatioSize(viewPager, context);
        blurImage = (ImageView) findViewById(R.id.blur_image);
        ViewUtil.applyRatioSize(blurImage, context);
        scrollView = (PullScrollView) findViewById(R.id.scroll_view);
        scrollView.setPageListener(new PullScrollView.PageListener() {
            @Override
            public void onPageChanged(int page) {
                // currentIndex is -1 when the intent had no index, so pulls do nothing in that
                // case.
                if (currentIndex >= 0) {
                    // Page 0 means the previous product and any other value means the next. Only
                    // an index inside productIds opens a product; being singleTop, this page
                    // takes it through onNewIntent.
                    if (page == 0) {
                        currentIndex--;
                    } else {
                        currentIndex++;
                    }
                    // The index moves before this check, so a pull past an end still changes it.
                    // From index 0, pulling to page 0 leaves -1 and opens nothing, and the check
                    // above then ignores later pulls.
                    if (currentIndex < productIds.length && currentIndex >= 0) {
                        openProductBySn(productIds[currentIndex]);
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // The last pager item is the bounce page that addImage appends. Reaching it snaps
                // back one page and opens the detail images instead, e.g. with one image,
                // selecting position 1 returns to 0.
                if (position == pagerAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(position - 1);
                    showDetailImages();
                }
            }
        });
        goodsNameText = (TextView) findViewById(R.id.goods_name);
        marketPriceText = (TextView) findViewById(R.id.goods_market_price);
        // Adds the strike-through flag to the market price text.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shopPriceText = (TextView) findViewById(R.id.goods_shop_price);
        briefText = (TextView) findViewById(R.id.goods_introduce);
        findViewById(R.id.info_top_menu_more).setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.info_top_menu_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a page opened from a link, back opens SlidingMenuFragmentActivity before
                // finishing. dispatchKeyEvent does the same for the hardware back key.
                if (entrySource.equals("out")) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), SlidingMenuFragmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.menuShoppingCart).setOnClickListener(this);
        findViewById(R.id.oneStepBuy).setOnClickListener(this);
        addToCartButton = (Button) findViewById(R.id.add_to_shopping_car);
        addToCartButton.setOnClickListener(this);
        findViewById(R.id.to_service).setOnClickListener(this);
        findViewById(R.id.view_goods).setOnClickListener(this);
        commentButton = (ImageView) findViewById(R.id.to_comment);
        commentButton.setOnClickListener(this);
        cartCountText = (TextView) findViewById(R.id.number);
        // These must run after every view above is assigned, since both write into those views.
        handleIntent(getIntent());
        refreshCartCount();
    }

    /**
     * Handles every click registered with this listener, by view id. Stereo and panorama clicks
     * can only come when handleIntent has shown those buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stereo_showcase: {
                Intent intent = new Intent(this, ICreatorNoBuyActivity.class);
                intent.putExtra("intent_key1", goods.getView_uuid());
                intent.putExtra("intent_key2", goods.getGoods_id());
                startActivity(intent);
                break;
            }
            case R.id.panorama_showcase: {
                // With state 2 the viewer opens on the panorama path. With any other state the
                // click starts DownloadImageService with that path and leaves the label unchanged.
                if (panoramaState == 2) {
                    Intent intent = new Intent(this, Rotate360NoBuyActivity.class);
                    intent.putExtra("intent_key1", goods.getPanorama_path());
                    intent.putExtra("intent_key2", goods.getGoods_id());
                    startActivity(intent);
                } else {
                    String path = goods.getPanorama_path();
                    Intent intent = new Intent(this, DownloadImageService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key1", path);
                    intent.putExtras(bundle);
                    startService(intent);
                }
                break;
            }
            case R.id.like_image: {
                // Liking needs a login. A guest gets a toast and the login screen, and no request
                // is sent.
                if (loginInfo == null) {
                    ToastUtil.show(context, "登陆后才能表达喜好");
                    startActivity(new Intent(context, NewLoginActivity.class));
                } else {
                    // The icon and animation change at once. The server's reply later goes through
                    // setAttitude, and the attitude stored there is what the next click reads.
                    if ("1".equals(attitude)) {
                        submitAttitude(goodsId, "0");
                        playUnlikeAnimation(unlikeLeftImage, unlikeRightImage);
                    } else {
                        submitAttitude(goodsId, "1");
                        playLikeAnimation(likedImage);
                    }
                }
                break;
            }
            case R.id.to_service: {
                CustomerServiceEntity customerServiceEntity = new CustomerServiceEntity();
                // Guests get a fixed user name. The goods name, id and sn go in the same entity
                // that is passed to ServiceMainActivity.
                if (loginInfo != null) {
                    customerServiceEntity.setUser_name(loginInfo.userName);
                } else {
                    customerServiceEntity.setUser_name("Android用户");
                }
                customerServiceEntity.setGoodsName(goods.getGoods_name());
                customerServiceEntity.setGoodsId(goods.getGoods_id());
                customerServiceEntity.setGoodsSn(goods.getGoods_sn());
                customerServiceEntity.setCustomer_group("selling");
                Intent intentService = new Intent(context, ServiceMainActivity.class);
                intentService.putExtra("intent_key1", customerServiceEntity);
                startActivity(intentService);
                break;
            }
            case R.id.to_comment: {
                Intent intent = new Intent(context, GoodsCommentListActivity.class);
                intent.putExtra("intent_key1", goodsId);
                startActivity(intent);
                break;
            }
            case R.id.view_goods: {
                showDetailImages();
                break;
            }
            case R.id.oneStepBuy: {
                onOneStepBuyRequested();
                break;
            }
            case R.id.add_to_shopping_car: {
                onAddToCartRequested();
                break;
            }
            case R.id.info_top_menu_more: {
                // The popup only reports a share request back; showShareDialog builds the dialog
                // itself.
                new MoreFunctionPopup(this, v, Gravity.BOTTOM, true).setListener(new MoreFunctionPopup.ShareListener() {
                    @Override
                    public void onShare() {
                        showShareDialog();
                    }
                });
                break;
            }
            case R.id.menuShoppingCart: {
                // The cart screen needs a login; guests are sent to the login screen.
                if (loginInfo == null) {
                    startActivity(new Intent(context, NewLoginActivity.class));
                } else {
                    startActivity(new Intent(this, ShoppingCarActivity.class));
                }
                break;
            }
        }
    }

    /**
     * Pages over the product image URLs plus one trailing bounce page. Views are built once per
     * position and kept in imageViews, so coming back to a page reuses the same ImageView and its
     * loaded bitmap.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private SparseArray<ImageView> imageViews = new SparseArray<>();
        private List<String> imageUrls = new ArrayList<>();

        /**
         * Each call appends the URL and a "Bounce" marker. One image gives a count of 2 with the
         * bounce at position 1. The marker is never loaded, because the last position is never
         * given to Glide.
         */
        public void addImage(String url) {
            imageUrls.add(url);
            imageUrls.add("Bounce");
            notifyDataSetChanged();
        }

        /**
         * Detaches the view from the pager but keeps it cached, so instantiateItem can attach it
         * again without loading the image again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = imageViews.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        /**
         * Counts the marker entry too, so the count is always one more than the number of real
         * images.
         */
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /**
         * Builds the view for a position on first use, or reuses the cached one. The last position
         * shows the bounce drawable and gets no click handler and no image load.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = imageViews.get(position);
            if (view == null) {
                final ImageView imageView = new ImageView(GoodsNewJaneActivity.this);
                if (position == getCount() - 1) {
                    imageView.setBackgroundResource(R.drawable.bounce_detail);
                } else {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetailImages();
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    // The small default image is shown centered first. The view switches to
                    // center-crop only once the real bitmap arrives.
                    Glide.with(context)
                            .load(imageUrls.get(position))
                            .asBitmap()
                            .placeholder(R.drawable.default_goods_image_small)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imageView.setImageBitmap(resource);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    // The loaded bitmap is also blurred with BlurUtil at 25 into
                                    // the backdrop. The pull view gets the backdrop only now,
                                    // after handleIntent had cleared it to null.
                                    Bitmap tempBitmap = BlurUtil.blur(application, resource, 25.f);
                                    blurImage.setImageBitmap(tempBitmap);
                                    scrollView.setBlurImage(blurImage);
                                }
                            });
                }
                imageViews.put(position, imageView);
                view = imageView;
            }
            // Index 0 adds the page at the front of the container's child order.
            container.addView(view, 0);
            return view;
        }

        /**
         * Each item object is its own ImageView, so matching is done by identity.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Only logged-in users query the cart. For guests no request is made and the badge keeps its
     * current state.
     */
    private void refreshCartCount() {
        if (loginInfo != null) {
            Observable<CartGetCartResEntity> observable = ApiClientFactory.createService(CartService.class)
                    .getCart();
            if (cartSubscription != null && !cartSubscription.isUnsubscribed()) {
                cartSubscription.unsubscribe();
            }
            cartSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<CartGetCartResEntity>())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriptions.remove(cartSubscription);
                            cartSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<CartGetCartResEntity>() {
                        @Override
                        public void onNext(CartGetCartResEntity cartGetCartResEntity) {
                            updateCartCount(cartGetCartResEntity);
                        }
                    });
            subscriptions.add(cartSubscription);
        }
    }

    /**
     * A real goods count of 0 hides the badge but still writes "0" into it. Any other count shows
     * it, e.g. 3 shows "3".
     */
    private void updateCartCount(CartGetCartResEntity cartGetCartResEntity) {
        final CartGetCartResCartEntity cart = cartGetCartResEntity.getCart();
        if (cart.getTotal().getReal_goods_count() == 0) {
            if (cartCountText.getVisibility() != View.GONE) {
                cartCountText.setVisibility(View.GONE);
            }
        } else {
            if (cartCountText.getVisibility() != View.VISIBLE) {
                cartCountText.setVisibility(View.VISIBLE);
            }
        }
        cartCountText.setText(String.valueOf(cart.getTotal().getReal_goods_count()));
    }

    /**
     * s is the attitude to store: "1" to like, "0" to unlike. It repeats the login check made by
     * the click handler. A second click before the reply cancels the first request, so only the
     * newer value is sent.
     */
    private void submitAttitude(String id, String s) {
        if (loginInfo == null) {
            ToastUtil.show(context, "登陆后才能表达喜好");
            startActivity(new Intent(context, NewLoginActivity.class));
        } else {
            Observable<GetProductAttitueResEntity> observable = ApiClientFactory.createService(GoodsService.class)
                    .submitAttitudeForProdcut(id, s);
            if (attitudeSubscription != null && !attitudeSubscription.isUnsubscribed()) {
                attitudeSubscription.unsubscribe();
            }
            attitudeSubscription = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<GetProductAttitueResEntity>())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriptions.remove(attitudeSubscription);
                            attitudeSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<GetProductAttitueResEntity>() {
                        @Override
                        public void onNext(GetProductAttitueResEntity result) {
                            // The server's attitude takes the place of the one just animated. Its
                            // tips message is shown only when it is not empty.
                            setAttitude(result.getAttitudes().getAttitude());
                            if (!TextUtils.isEmpty(result.getTipsMsg())) {
                                ToastUtil.showTipsToast(GoodsNewJaneActivity.this, result.getTipsMsg());
                            }
                        }
                    });
            subscriptions.add(attitudeSubscription);
        }
    }

    /**
     * s must not be null. "0" and "2" show the not-in-wishlist icon and "1" the in-wishlist icon.
     * Any other value returns early and changes neither the icon nor attitude.
     */
    private void setAttitude(String s) {
        if (s.equals("0")) {
            likeButton.setImageResource(R.drawable.user_uninto_wishlist);
        } else if (s.equals("1")) {
            likeButton.setImageResource(R.drawable.user_has_into_wishlist);
        } else if (s.equals("2")) {
            likeButton.setImageResource(R.drawable.user_uninto_wishlist);
        } else {
            return;
        }
        attitude = s;
    }

    /**
     * Switches the button to liked at once. The overlay v is shown when the animation starts,
     * fill-after holds its last frame, and onAnimationEnd hides it again.
     */
    private void playLikeAnimation(final View v) {
        likeButton.setImageResource(R.drawable.user_has_into_wishlist);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_unlike_to_like);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                likedImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                likedImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(anim);
    }

    /**
     * Switches the button to not liked and shows both halves before their animations start.
     * Fill-after keeps each half at its final frame.
     */
    private void playUnlikeAnimation(final View left, final View right) {
        likeButton.setImageResource(R.drawable.user_uninto_wishlist);
        unlikeLeftImage.setVisibility(View.VISIBLE);
        unlikeRightImage.setVisibility(View.VISIBLE);
        Animation leftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_like_to_unlike_left);
        leftAnim.setFillAfter(true);
        leftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation rightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_like_to_unlike_right);
        rightAnim.setFillAfter(true);
        left.startAnimation(leftAnim);
        right.startAnimation(rightAnim);
    }

    /**
     * Runs when this page is started again while it is on top, as openProductBySn does.
     * handleIntent then rebuilds the page for the new product.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Each unregister call has its own try block, so a failure on the first still lets the second
     * run and super.onDestroy follow.
     */
    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            try {
                unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rotateReceiver != null) {
            try {
                unregisterReceiver(rotateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 显示分享界面
     */
    void showShareDialog() {
        // Builds two horizontal rows in one bottom dialog: five social platforms above and four
        // local actions below. In each row, the drawable array and the title array must stay in
        // the same order as the position checks in that row's click listener.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_jane_share_dialog, null);
        RecyclerView recyclerView1 = (RecyclerView) view.findViewById(R.id.recyclerview_horizontal);
        RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.second_recyclerview);
        // 取消按钮
        Button bt = (Button) view.findViewById(R.id.cancel_share);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // 设置布局管理器
        recyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // 设置adapter
        Drawable[] drawable = {
                ContextCompat.getDrawable(this, R.drawable.share_apps_weixin),
                ContextCompat.getDrawable(this, R.drawable.share_apps_pengyouquan),
                ContextCompat.getDrawable(this, R.drawable.share_apps_weibo),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qq),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qzone)
        };
        String[] strings = {
                this.getResources().getString(R.string.weixin_friend),
                this.getResources().getString(R.string.weixin_friends_circle),
                this.getResources().getString(R.string.sina_weibo),
                this.getResources().getString(R.string.qq),
                this.getResources().getString(R.string.qzone)
        };
        List<ImageStringEntity> imageStringEntities = new ArrayList<>();
        for (int i = 0; i < drawable.length; i++) {
            ImageStringEntity imageStringEntity = new ImageStringEntity();
            imageStringEntity.setDrawable(drawable[i]);
            imageStringEntity.setTitle(strings[i]);
            imageStringEntities.add(imageStringEntity);
        }
        ShareAdapter platformAdapter = new ShareAdapter(this, imageStringEntities);
        recyclerView1.setAdapter(platformAdapter);
        platformAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions 0 and 1 both go through WeChat, as scene 0 (chat) and scene 1
                // (moments), each with its own title string.
                if (position == 0) {
                    shareGoodsWechat(R.string.share_to_wechat_title_by_goods, 0);
                } else if (position == 1) {
                    shareGoodsWechat(R.string.share_to_wechat_moments_content_by_goods, 1);
                } else if (position == 2) {
                    shareToSina();
                } else if (position == 3) {
                    shareToQQ();
                } else if (position == 4) {
                    shareToQZone();
                }
                // Every tap in the top row is recorded on the server before the dialog closes,
                // whatever the platform later reports.
                recordShare();
                shareDialog.dismiss();
            }
        });
        Drawable[] drawables = {
                ContextCompat.getDrawable(this, R.drawable.share_apps_link),
                ContextCompat.getDrawable(this, R.drawable.share_apps_email),
                ContextCompat.getDrawable(this, R.drawable.share_apps_massage),
                ContextCompat.getDrawable(this, R.drawable.share_apps_homepage)
        };
        String[] strings2 = {
                this.getResources().getString(R.string.copy_link),
                this.getResources().getString(R.string.send_email_to_friends),
                this.getResources().getString(R.string.short_message),
                this.getResources().getString(R.string.back_to_home)
        };
        List<ImageStringEntity> imageStringEntities2 = new ArrayList<>();
        for (int i = 0; i < drawables.length; i++) {
            ImageStringEntity imageStringEntity = new ImageStringEntity();
            imageStringEntity.setDrawable(drawables[i]);
            imageStringEntity.setTitle(strings2[i]);
            imageStringEntities2.add(imageStringEntity);
        }
        ShareAdapter platformAdapter2 = new ShareAdapter(this, imageStringEntities2);
        recyclerView2.setAdapter(platformAdapter2);
        platformAdapter2.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Back to home, at position 3, is the only action in the bottom row that is not
                // recorded as a share.
                if (position != 3) {
                    recordShare();
                }
                if (position == 0) {
                    copyLink();
                } else if (position == 1) {
                    sendEmail();
                } else if (position == 2) {
                    sendSms();
                } else if (position == 3) {
                    // Same exit as the top back button: a page opened from a link goes to the main
                    // screen first.
                    if (entrySource.equals("out")) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), SlidingMenuFragmentActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                shareDialog.dismiss();
            }
        });
        // Stored in a field so the cancel button and both item listeners can dismiss it.
        shareDialog = DialogUtil.showBottomDialog(context, view);
    }

    /**
     * 发送短信
     */
    void sendSms() {
        // Opens an SMS composer with no recipient. The body is the SMS template filled with the
        // name, the brief and the product link.
        Uri smsUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", String.format(this.getResources().getString(R.string.share_to_sms_content_by_goods), goods.getGoods_name(), goods.getGoods_brief(),
                "http://m.shop.example/product/" + goods.getGoods_id()));
        startActivity(intent);
    }

    /**
     * 发送邮件
     */
    void sendEmail() {
        // ACTION_SENDTO with a mailto URI is answered only by apps that handle mailto. When none
        // is installed, startActivity throws and the toast says no mail client was found.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, String.format(this.getResources().getString(R.string.share_to_email_content_by_goods), goods.getGoods_name(), goods.getGoods_brief(), "http://m.shop.example/product/" + goods.getGoods_id()));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.share_to_email_title_by_goods));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(context, "没有找到相应邮件客户端");
        }
    }

    /**
     * 复制链接
     */
    void copyLink() {
        // Puts the product link on the clipboard under the label "link" and confirms it with a
        // toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("link", "http://m.shop.example/product/" + goods.getGoods_id());
        cm.setPrimaryClip(data);
        ToastUtil.showSuccessToast(context, "复制链接成功");
    }

    /**
     * 分享到微信
     */
    void shareGoodsWechat(final int titleId, final int type) {
        // Loads a thumbnail off the main thread and then shares the product page through WeChat.
        // titleId picks the title text and type is passed on as the WeChat scene.
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            subscriptions.remove(imageSubscription);
        }
        // createStringObservable emits the URL once and does not call onCompleted, so after onNext
        // this chain ends only when it is unsubscribed.
        imageSubscription = createStringObservable(goods.getDetail_img())
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        Bitmap bitmap;
                        try {
                            // get() blocks until Glide finishes, which is why this map runs on a
                            // new thread. The result is a 100 by 100 center-cropped bitmap that
                            // skips the memory cache.
                            bitmap = (Bitmap) Glide.with(GoodsNewJaneActivity.this)
                                    .load(s)
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .centerCrop()
                                    .into(100, 100)
                                    .get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any load failure becomes null. onNext then uses the round logo
                            // instead, so a share still goes out.
                            bitmap = null;
                        }

                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(imageSubscription);
                        imageSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.round_logo);
                        }
                        shareWebpage(bitmap, titleId, type);
                    }
                });
        subscriptions.add(imageSubscription);
    }

    /**
     * Builds a WeChat webpage message: the product link, a title from titleId with the goods name
     * filled in, and the bitmap compressed into thumbData. A request that fails checkArgs is
     * dropped without any message to the user.
     */
    private void shareWebpage(Bitmap bitmap, int titleId, final int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://m.shop.example/product/" + goods.getGoods_id();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        wxMediaMessage.title = String.format(getResources().getString(
                titleId), goods.getGoods_name());
        wxMediaMessage.thumbData = ImageCompressor.compressBitmap(
                bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_goods";
        req.message = wxMediaMessage;
        // 0 sends to a chat and 1 to moments, matching the scene constants of the WeChat SDK.
        req.scene = type;
        if (req.checkArgs()) {
            wxApi.sendReq(req);
        }
    }

    /**
     * 新浪微博
     */
    void shareToSina() {
        // The text carries the goods name and link, and the image is the detail image URL. Results
        // come back to this activity's onComplete, onError or onCancel.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(String.format(this.getResources().getString(R.string.share_to_sina_content_by_goods), goods.getGoods_name(),
                "http://m.shop.example/product/" + goods.getGoods_id()));
        sp.setImageUrl(goods.getDetail_img());
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // 执行图文分享
        weibo.share(sp);
        weibo.setPlatformActionListener(this);
    }

    /**
     * QQ
     */
    void shareToQQ() {
        // QQ gets a title, a title link, the brief as text and the detail image. The title reuses
        // the WeChat title string.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(String.format(this.getResources().getString(R.string.share_to_wechat_title_by_goods), goods.getGoods_name()));
        sp.setTitleUrl("http://m.shop.example/product/" + goods.getGoods_id()); // 标题的超链接
        sp.setText(goods.getGoods_brief());
        sp.setImageUrl(goods.getDetail_img());
        Platform platform = ShareSDK.getPlatform(context, QQ.NAME);
        platform.share(sp);
        platform.setPlatformActionListener(this);
    }

    /**
     * QQ空间
     */
    void shareToQZone() {
        // Same parameters as the QQ share, plus a site name and site URL, which the QZone share
        // also uses.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(String.format(this.getResources().getString(R.string.share_to_wechat_title_by_goods), goods.getGoods_name()));
        sp.setTitleUrl("http://m.shop.example/product/" + goods.getGoods_id()); // 标题的超链接
        sp.setText(goods.getGoods_brief());
        sp.setImageUrl(goods.getDetail_img());
        sp.setSite("好购商城");
        sp.setSiteUrl("http://www.shop.example");
        Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
        platform.share(sp);
        platform.setPlatformActionListener(this);
    }

    /**
     * 商品分享记录接口
     */
    void recordShare() {
        // Reports the share to the server and ignores the result. No dialog is shown. A new share
        // cancels a report that is still running, and errors are left to MWSubscriber.
        Observable<NoOutputEntity> observable = ApiClientFactory.createService(GoodsService.class).shareGoods(goods.getGoods_id());
        if (shareSubscription != null && !shareSubscription.isUnsubscribed()) {
            shareSubscription.unsubscribe();
        }
        shareSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(shareSubscription);
                        shareSubscription = null;
                    }
                })
                .subscribe(new MWSubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity noOutputEntity) {

                    }
                });
        subscriptions.add(shareSubscription);
    }

    /**
     * Posts code 0 so that shareResultHandler shows the success toast on the main thread.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = new Message();
        msg.what = 0;
        shareResultHandler.sendMessage(msg);
    }

    /**
     * Posts code 1 for the failure toast. The platform and the throwable are not used.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        shareResultHandler.sendMessage(msg);
    }

    /**
     * Posts code 2 for the cancel toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = 2;
        shareResultHandler.sendMessage(msg);
    }

    /**
     * A login change reloads loginInfo, then the product, which brings back this user's attitude,
     * and then the cart badge. An order-number change refreshes only the badge.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO")) {
                loginInfo = application.getLoginInfo();
                refreshProductInfo();
                refreshCartCount();
            } else if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM")) {
                refreshCartCount();
            }
        }
    }

    /**
     * Reloads the product by goodsId with a non-cancelable dialog and replaces goods. Only the
     * like icon is redrawn from it; name, prices and images stay as they were.
     */
    private void refreshProductInfo() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory
                .createService(GoodsService.class)
                .getProductInfo(goodsId);
        if (refreshProductSubscription != null && !refreshProductSubscription.isUnsubscribed()) {
            refreshProductSubscription.unsubscribe();
        }

        refreshProductSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(refreshProductSubscription);
                        refreshProductSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity result) {
                        goods = result.getGoods();
                        setAttitude(goods.getAttitude());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error closes the page. Unlike the link branch of handleIntent, the
                        // subscriber's own onError is not called first.
                        finish();
                    }
                });
        subscriptions.add(refreshProductSubscription);
    }

    /**
     * Emits s once to each subscriber and never calls onCompleted or onError.
     */
    private Observable<String> createStringObservable(final String s) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(s);
            }
        });
    }

    /**
     * Shared by the add button and the shake gesture. Guests are sent to login, and the dialog
     * opens only after loadModels has delivered the specs.
     */
    void onAddToCartRequested() {
        if (loginInfo == null) {
            startActivity(new Intent(context, NewLoginActivity.class));
        } else {
            if (modelList == null) {
                ViewUtil.showToast(context, "还未获取到商品规格信息，请稍后重试！");
            } else {
                showAddToCartDialog();
            }
        }
    }

    /**
     * QuicklyBuyView returns the chosen number and specs. The confirm callback sends them to
     * addToCart and then closes the dialog.
     */
    private void showAddToCartDialog() {
        QuicklyBuyView quicklyBuyView = new QuicklyBuyView(this, goods, modelList);
        quicklyBuyView.setCallback(new QuicklyBuyView.OnConfirmListener() {
            @Override
            public void onConfirm(String number, List<String> specs) {
                addToCart(number, specs);
                if (specDialog != null && specDialog.isShowing()) {
                    specDialog.dismiss();
                }
            }
        });
        // Replaces specDialog, so the confirm callback always closes the dialog opened last.
        specDialog = DialogUtil.showBottomDialog(this, quicklyBuyView.getRootView());
    }

    /**
     * Same checks as onAddToCartRequested, but a confirm leads to oneStepBuy instead of addToCart.
     */
    private void onOneStepBuyRequested() {
        if (loginInfo == null) {
            startActivity(new Intent(context, NewLoginActivity.class));
        } else {
            if (modelList == null) {
                ViewUtil.showToast(context, "还未获取到商品规格信息，请稍后重试！");
            } else {
                showOneStepBuyDialog();
            }
        }
    }

    private void showOneStepBuyDialog() {
        QuicklyBuyView quicklyBuyView = new QuicklyBuyView(this, goods, modelList);
        quicklyBuyView.setCallback(new QuicklyBuyView.OnConfirmListener() {
            @Override
            public void onConfirm(String number, List<String> specs) {
                oneStepBuy(number, specs);
                if (specDialog != null && specDialog.isShowing()) {
                    specDialog.dismiss();
                }
            }
        });
        specDialog = DialogUtil.showBottomDialog(this, quicklyBuyView.getRootView());
    }

    /**
     * Fetches the specs for goodsId. Success stores both the full response, which goes to the
     * detail page, and its list, which unlocks the buy dialogs. On failure both stay as they were.
     */
    private void loadModels() {
        Observable<GoodsGetProductModelsResEntity> observable = ApiClientFactory.createService(GoodsService.class)
                .getProductModels(goodsId);
        if (modelsSubscription != null && !modelsSubscription.isUnsubscribed()) {
            modelsSubscription.unsubscribe();
        }
        modelsSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsGetProductModelsResEntity>())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(modelsSubscription);
                        modelsSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductModelsResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductModelsResEntity goodsGetProductModelsResEntity) {
                        productModelsResult = goodsGetProductModelsResEntity;
                        modelList = goodsGetProductModelsResEntity.getList();
                    }
                });
        subscriptions.add(modelsSubscription);
    }


    /**
     * Writes number and specs into the shared cartItem and posts it as JSON. On success it shows a
     * toast, sends a broadcast so the shopping-car screen refreshes, and reloads the badge.
     */
    void addToCart(String number, List<String> specs) {
        if (loginInfo == null) {
            startActivity(new Intent(context, NewLoginActivity.class));
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            cartItem.setNumber(number);
            cartItem.setSpec(specs);
            Observable<NoOutputEntity> observable = ApiClientFactory.createService(CartService.class)
                    .addProductToCart(ViewUtil.toJsonString(cartItem));
            if (addToCartSubscription != null && !addToCartSubscription.isUnsubscribed()) {
                addToCartSubscription.unsubscribe();
            }
            addToCartSubscription = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            subscriptions.remove(addToCartSubscription);
                            addToCartSubscription = null;
                        }
                    }).subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity result) {
                            ToastUtil.showSuccessToast(context, "添加商品到购物车成功！请到购物车进行结算");
                            sendBroadcast(new Intent(
                                    "com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT"
                            ));
                            refreshCartCount();
                        }
                    });
            subscriptions.add(addToCartSubscription);
            // Attached after subscribe so that cancelling the loading dialog can reach the
            // subscription just created.
            loadingDialog.setOnCancelListener(new DialogCancelListener(addToCartSubscription));
        }
    }

    /**
     * Adds the item with flag "1", then passes the returned recId to settleCart with "0". Both
     * calls run on the io scheduler inside one chain, and the order confirm page receives the
     * settled cart and recId.
     */
    private void oneStepBuy(String number, List<String> specs) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        cartItem.setNumber(number);
        cartItem.setSpec(specs);
        final CartService cartService = ApiClientFactory.createService(CartService.class);
        Observable<OneStepBuyResp> observable = cartService
                .addProductToCart2(ViewUtil.toJsonString(cartItem), "1");
        if (oneStepBuySubscription != null && !oneStepBuySubscription.isUnsubscribed()) {
            oneStepBuySubscription.unsubscribe();
        }
        oneStepBuySubscription = observable
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<OneStepBuyResp>())
                .flatMap(new Func1<OneStepBuyResp, Observable<CartSettleCartResEntity>>() {
                    @Override
                    public Observable<CartSettleCartResEntity> call(OneStepBuyResp resp) {
                        // Stored here because onNext runs later on the main thread and must hand
                        // the same recId to the confirm page.
                        recId = resp.getRecId();
                        return cartService.settleCart("0", resp.getRecId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .map(new HttpResultFunc<CartSettleCartResEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(oneStepBuySubscription);
                        oneStepBuySubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<CartSettleCartResEntity>() {
                    @Override
                    public void onNext(CartSettleCartResEntity result) {
                        // The item now sits in the cart, so the badge is refreshed before the
                        // confirm page opens.
                        refreshCartCount();
                        Intent intent = new Intent(GoodsNewJaneActivity.this, OrderConfirmActivity.class);
                        intent.putExtra("intent_key1", result.getCart());
                        intent.putExtra("intent_key2", recId);
                        startActivity(intent);
                    }
                });
        subscriptions.add(oneStepBuySubscription);
        loadingDialog.setOnCancelListener(new DialogCancelListener(oneStepBuySubscription));
    }

    void showDetailImages() {
        // Fetches the detail images and opens GoodsNewDetailActivity with them, the product and
        // productModelsResult, which is still null if the specs have not loaded. It is called from
        // the view button, a tap on an image and reaching the bounce page.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        Observable<GoodsGetProductImageResEntity> observable = ApiClientFactory.createService(GoodsService.class).
                getProductDetailImage(goods.getGoods_id());
        if (detailImageSubscription != null && !detailImageSubscription.isUnsubscribed()) {
            detailImageSubscription.unsubscribe();
        }
        detailImageSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .map(new HttpResultFunc<GoodsGetProductImageResEntity>())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(detailImageSubscription);
                        detailImageSubscription = null;
                    }
                }).subscribe(new MWUISubscriber<GoodsGetProductImageResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductImageResEntity result) {
                        // A response without images shows a toast and opens nothing.
                        if (result.getImage() == null) {
                            ToastUtil.show(context, "当前商品还没有添加详情信息！");
                        } else {
                            Intent intentDetail = new Intent(application, GoodsNewDetailActivity.class);
                            // SINGLE_TOP makes a detail page that is already on top receive the
                            // new extras instead of a second copy being stacked. intent_key2
                            // starts the detail page at 0.
                            intentDetail.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intentDetail.putExtra("intent_key1", result);
                            intentDetail.putExtra("intent_key2", 0);
                            intentDetail.putExtra("intent_key3", goods);
                            intentDetail.putExtra("intent_key4", productModelsResult);
                            startActivity(intentDetail);
                        }
                    }
                });
        subscriptions.add(detailImageSubscription);
        loadingDialog.setOnCancelListener(new DialogCancelListener(detailImageSubscription));
    }

    /**
     * Takes over back only on key down and only for pages opened from a link: it opens the main
     * screen, finishes and consumes the event. Every other key or entry source goes the default
     * way.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && entrySource.equals("out")) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SlidingMenuFragmentActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else
            return super.dispatchKeyEvent(event);
    }

    private void updatePanoramaLabel(String position) {
        // Logs each progress string, including the empty one the receiver passes for a missing
        // extra.
        Log.d(getClass().getSimpleName(), position);
        if (TextUtils.isEmpty(position))
            return;
        // Progress arrives as three comma-separated fields: the panorama path, then the count.
        // "x,35,70" shows "35/70". "x,70,70" switches the label to the viewer and sets state 2, so
        // the next click opens Rotate360NoBuyActivity.
        String[] array = position.split(",");
        // Any input without exactly three fields, or for another product's panorama, is ignored.
        if (array.length == 3 && array[0].equals(goods.getPanorama_path())) {   //1:在第几张; 2:总共
            // The fields are compared as text, not as numbers, so "70" and "070" would not match.
            // A product without a panorama path never gets this far, because equals(null) is
            // false.
            if (array[1].equals(array[2])) {
                panoramaState = 2;
                panoramaText.setText(getString(R.string.panorama_showcase));
            } else {
                // Locale.CHINA does not change %s, so both fields are shown exactly as received.
                panoramaText.setText(String.format(Locale.CHINA, "%s/%s", array[1], array[2]));
            }
        }
    }

    /**
     * Listens to the accelerometer at normal rate only while the page is in front. When the sensor
     * manager is missing, nothing is registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null) {
            sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Removes the shake listener when the page leaves the front, so shakes made elsewhere do not
     * open this page's cart dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }
}
