/*
 * Shows a product as a 360-degree image: dragging sideways steps through frame files numbered by
 * currentFrame modulo 69, read from a directory named after the MD5 of intent_key1. At start it
 * requests the product's models for the id in intent_key2 and keeps the list. The to_jane button
 * fetches the product info and opens GoodsNewJaneActivity with it. Both requests cancel any
 * earlier one of their kind, run on the io thread, deliver on the main thread, and remove
 * themselves from subscriptions on unsubscribe. While the screen is resumed, a broadcast receiver
 * refreshes the cached login info.
 */
package com.brivavo.buyinhand.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.Md5Utils;
import com.brivavo.buyinhand.util.StoragePaths;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Subclasses reach the detail button through the protected toJaneButton field.
 */
public class Rotate360Activity extends BaseTranslucentActivity implements View.OnClickListener, View.OnTouchListener {

    protected View toJaneButton;
    private ImageView rotateImage;
    private String productId;
    /**
     * Running frame counter that is never reset; it can go negative and is reduced modulo 69 only
     * when a file is picked.
     */
    private int currentFrame = 0; //当前360度展示帧。
    /**
     * X of the finger-down point, or of the last move that produced a frame step.
     */
    private int lastTouchX;
    private List<GoodsModelEntity> productModels;
    /**
     * Ends in a separator so frame file names can be appended directly.
     */
    public String imageDir;
    // 购物车对象。
    private ShoppingCarItemEntity cartItem;
    /**
     * Replaced by userInfoReceiver whenever the refresh broadcast arrives while the screen is
     * resumed.
     */
    private UserLoginInfoModel loginInfo;

    private Subscription modelsSubscription;
    private Subscription productInfoSubscription;

    // 监听用户信息的变更，刷新登录信息。
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the login info from the application on each broadcast.
            loginInfo = application.getLoginInfo();
        }
    };

    /**
     * Fetches the product's models for productId and stores them in productModels; no loading
     * dialog is shown.
     */
    private void loadProductModels() {

        if (modelsSubscription != null && !modelsSubscription.isUnsubscribed()) {
            modelsSubscription.unsubscribe();
        }

        Observable<GoodsGetProductModelsResEntity> observable = ApiClientFactory.createService(GoodsService.class)
                .getProductModels(productId);
        modelsSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Drops itself from subscriptions and clears the field so the next call
                        // starts fresh.
                        subscriptions.remove(modelsSubscription);
                        modelsSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductModelsResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductModelsResEntity entity) {
                        productModels = entity.getList();
                    }
                });
        subscriptions.add(modelsSubscription);
    }

    /**
     * Requests the full product info and, on success, opens GoodsNewJaneActivity with its goods
     * entity under intent_key1. Cancelling the loading dialog unsubscribes the request.
     */
    private void openProductDetail() {

        if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
            productInfoSubscription.unsubscribe();
        }

        final LoadingDialog loadingDialog = new LoadingDialog(activity);

        Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory.createService(GoodsService.class)
                .getProductInfo(productId);
        productInfoSubscription = observable
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(productInfoSubscription);
                        productInfoSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity entity) {
                        // 组装成对象，传递给Jane Activity。
                        GoodsJaneEntity goodsEntity = entity.getGoods();
                        Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", goodsEntity);
                        startActivity(intent);
                    }
                });
        subscriptions.add(productInfoSubscription);
        // The cancel listener is attached after subscribe returns, once the Subscription exists.
        loadingDialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // Base setup runs before the layout is set; if it declines, no views are created.
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        setContentView(R.layout.rotate_360_show_view);

        // Once this returns true, toJaneButton is set, which subclasses rely on.
        initViews();

        return true;
    }

    protected void initViews() {

        // productId must be read before loadProductModels and cartItem use it.
        productId = getIntent().getStringExtra("intent_key2");
        loadProductModels();

        loginInfo = application.getLoginInfo();

        imageDir = StoragePaths.rotateDir + Md5Utils.md5(getIntent().getStringExtra("intent_key1")) +
                File.separator;
        rotateImage = (ImageView) findViewById(R.id.rotate_image);
        rotateImage.setImageBitmap(BitmapFactory.decodeFile(imageDir + "1.jpg.webp"));
        rotateImage.setOnTouchListener(this);

        toJaneButton = findViewById(R.id.to_jane);
        ViewUtil.requireViewId(toJaneButton);
        toJaneButton.setOnClickListener(this);

        // Cart entry for this product with a quantity of 1.
        cartItem = new ShoppingCarItemEntity();
        cartItem.setNumber("1");
        cartItem.setGoods_id(productId);

        ImageView back = (ImageView) findViewById(R.id.info_top_menu_back);
        ViewUtil.requireViewId(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addStatusBarMargin(back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_jane:
                openProductDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is active only between resume
        // and pause.
        if (userInfoReceiver != null) {
            unregisterReceiver(userInfoReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        registerReceiver(userInfoReceiver, filter);
    }

    /**
     * Every full 5 px of drag since lastTouchX steps one frame: leftward drags give a positive
     * offset and move forward, rightward drags move back. Division truncates toward zero, so a
     * move under 5 px gives step 0 and keeps lastTouchX, letting small moves add up. After a step,
     * lastTouchX jumps to the current X and leftover pixels are dropped; for example, a 23 px left
     * drag gives step 4 and loses 3 px. Returns true so MOVE events keep arriving after DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                int offset = lastTouchX - currentX;
                // The modulo keeps a single event's step under a full turn.
                int step = (offset / 5) % 69;
                if (step != 0) {
                    currentFrame += step;
                    if (currentFrame < 0) {
                        // Java's % keeps the sign, so negatives are shifted up: a counter of -3
                        // gives -3 % 69 = -3, plus 69 = frame 66.
                        int frame = currentFrame % 69 + 69;
                        rotateImage.setImageBitmap(BitmapFactory.decodeFile(imageDir + frame + ".jpg.webp"));
                    } else {
                        // A non-negative counter wraps into 0 to 68; for example, 70 shows frame
                        // 1.
                        rotateImage.setImageBitmap(BitmapFactory.decodeFile(imageDir + currentFrame % 69 + ".jpg.webp"));
                    }
                    lastTouchX = currentX;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
