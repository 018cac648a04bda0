/*
 * Shows a product's images in a full-screen swipeable pager and lets the user add the product to
 * the cart. The launching intent carries the image result, the start index, the goods entity and
 * the models result under numbered keys. initViews wires the pager and controls before initData
 * fills them, because initData relies on the adapter, the pager and the text views already being
 * found. Swiping updates the page label and description and restarts a countdown that hides the
 * bottom bar after six seconds. The cart button goes through showModelChooser, which requires a
 * logged-in user and picks a model; addToCart then posts one unit with the chosen spec.
 */
package com.brivavo.buyinhand.activity;

import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.PanoramaPagerAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.util.DbQueries;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.GoodsGetProductImageResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsImageEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.PhotoViewViewPager;
import com.brivavo.buyinhand.widget.SuccessToast;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class GoodsNewDetailActivity extends BaseTranslucentActivity implements View.OnClickListener{

    private ImageView backButton;

    private PhotoViewViewPager detailViewPager;
    private PanoramaPagerAdapter pagerAdapter;
    TextView descriptionView;
    TextView pageView;
    private ImageView toListButton;
    private ImageView addToCartButton;
    RelativeLayout bottomLayout;

    /**
     * Denominator of the page label; it stays 0 when the intent carries no image list.
     */
    int imageCount;

    /**
     * The pending add-to-cart request. Its own unsubscribe callback sets it back to null, so
     * addToCart can tell whether an earlier request is still running.
     */
    private Subscription cartSubscription;

    /**
     * Counts down six seconds in one-second steps. Only onFinish does anything: it hides the
     * bottom bar. The same timer is handed to the pager adapter.
     */
    BottomLayoutTimer hideTimer = new BottomLayoutTimer(6000L, 1000L);

    private GoodsGetProductImageResEntity imageResult;
    List<GoodsImageEntity> images;
    private int initialPosition;
    private GoodsJaneEntity goods;
    private GoodsGetProductModelsResEntity modelsResult;
    /**
     * Filled from modelsResult in showModelChooser, which must run before addToCart reads it.
     */
    private List<GoodsModelEntity> models;
    /**
     * Built once in initData with quantity "1" and the goods id. Each add overwrites only its
     * spec.
     */
    private ShoppingCarItemEntity cartItem;

    /**
     * Posts cartItem to the cart service with the spec of models[position]. When models is empty,
     * position is ignored (showModelChooser passes -1) and the spec becomes an empty list. Without
     * a stored user it opens login with request code 5 instead.
     */
    void addToCart(final int position) {
        if (DbQueries.queryUser() == null) {
            startActivityForResult(new Intent(activity, NewLoginActivity.class), 5);
        } else {
            // Drops an earlier request that is still running, so only one add is pending. The
            // dropped request's unsubscribe callback closes its dialog and clears the field.
            if (cartSubscription != null && !cartSubscription.isUnsubscribed()) {
                cartSubscription.unsubscribe();
            }
            final LoadingDialog progressDialog = new LoadingDialog(activity);
            ArrayList<String> tempModels = new ArrayList<>();
            if (!models.isEmpty()) {
                cartItem.setSpec(models.get(position).getGoods_attr());
            } else {
                cartItem.setSpec(tempModels);
            }
            // The call runs on the io scheduler and is observed on the main thread. HttpResultFunc
            // maps the response before the subscriber sees it.
            cartSubscription = ApiClientFactory.createService(CartService.class)
                    .addProductToCart(ViewUtil.toJsonString(cartItem))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<NoOutputEntity>())
                    .doOnSubscribe(new DialogSubscribeAction(progressDialog))
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs on completion, error or cancel alike. In every case the loading
                            // dialog is closed and the subscription leaves the activity's
                            // subscriptions collection.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            subscriptions.remove(cartSubscription);
                            cartSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<NoOutputEntity>() {
                        @Override
                        public void onNext(NoOutputEntity response) {
                            SuccessToast.showAtBottom(activity, "添加商品成功，请到购物车页面结算！");
                            // Broadcasts the order-count refresh action so receivers registered
                            // for it can update.
                            sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
                        }
                    });
            // Registered after subscribe returns. The dialog's cancel listener is given this same
            // subscription.
            subscriptions.add(cartSubscription);
            progressDialog.setOnCancelListener(new DialogCancelListener(cartSubscription));
        }
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomLayout = ((RelativeLayout) findViewById(R.id.bottom_layout));
        detailViewPager = (PhotoViewViewPager) findViewById(R.id.detail_viewpager);
        // The adapter shares the bottom bar and hideTimer with this activity's page listener.
        pagerAdapter = new PanoramaPagerAdapter(activity, this, bottomLayout, hideTimer);
        detailViewPager.setAdapter(pagerAdapter);
        // This listener reads pageView, descriptionView and images, which are only assigned below
        // and in initData. That is fine because it fires only after those assignments.
        detailViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is 1-based: selecting index 2 of 7 images shows "3/7".
                pageView.setText((position + 1) + "/" + imageCount);
                descriptionView.setText(images.get(position).getImg_desc());
                bottomLayout.setVisibility(View.VISIBLE);
                // Cancel before start so the six-second countdown restarts from full on every page
                // change. This keeps the bar visible while the user swipes.
                hideTimer.cancel();
                hideTimer.start();
            }
        });

        descriptionView = (TextView) findViewById(R.id.description);
        pageView = (TextView) findViewById(R.id.page);

        toListButton = (ImageView) findViewById(R.id.to_list);
        toListButton.setOnClickListener(this);
        addToCartButton = (ImageView) findViewById(R.id.add_to_shoppingcar);
        addToCartButton.setOnClickListener(this);
    }

    /**
     * Reads the launching intent: key1 is the image result, key2 the start index (default 0), key3
     * the goods and key4 the models result.
     */
    private void initData() {
        imageResult = (GoodsGetProductImageResEntity) getIntent().getSerializableExtra("intent_key1");
        images = imageResult.getImage();
        initialPosition = getIntent().getIntExtra("intent_key2", 0);
        goods = (GoodsJaneEntity) getIntent().getSerializableExtra("intent_key3");
        modelsResult = (GoodsGetProductModelsResEntity) getIntent().getSerializableExtra("intent_key4");
        cartItem = new ShoppingCarItemEntity();
        cartItem.setNumber("1");
        cartItem.setGoods_id(goods.getGoods_id());

        if (images != null) {
            pagerAdapter.addImages(images);
            imageCount = images.size();
        }
        // The label and description are also set here directly. Selecting the page that is already
        // current (index 0) fires no page-change callback.
        detailViewPager.setCurrentItem(initialPosition);
        pageView.setText((initialPosition + 1) + "/" + imageCount);
        descriptionView.setText(images.get(initialPosition).getImg_desc());
        // Starts the first countdown, so the bar hides six seconds after opening unless the user
        // swipes.
        hideTimer.start();
    }

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        // The layout is set only after the base check passes and before any view lookup.
        // initContent then runs initViews before initData.
        setContentView(R.layout.new_goods_detail_view);

        backButton = (ImageView) findViewById(R.id.info_top_menu_back);
        addStatusBarMargin(backButton);

        initContent();
        return true;
    }

    protected void initContent() {
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_list:
                // Opens the thumbnail grid with the same extras except the start index. The grid
                // sends the tapped index back under key2.
                Intent newIntent = new Intent(activity, GoodsNewDetailGridViewActivity.class);
                newIntent.putExtra("intent_key1", imageResult);
                newIntent.putExtra("intent_key3", goods);
                newIntent.putExtra("intent_key4", modelsResult);
                startActivity(newIntent);
                break;
            case R.id.add_to_shoppingcar:
                showModelChooser();
                break;
        }
    }

    /**
     * No models adds with an empty spec, and exactly one model is added directly. Two or more show
     * a chooser built from each model's show attribute, and the tapped index maps straight into
     * models.
     */
    private void showModelChooser() {
        if(DbQueries.queryUser()==null){
            startActivityForResult(new Intent(activity, NewLoginActivity.class),5);
            return ;
        }
        // Re-read from modelsResult on every tap, so addToCart always sees the list set by the
        // current call.
        models = modelsResult.getList();
        if (models.isEmpty()) {
            addToCart(-1);
            return;
        }
        if (models.size() == 1) {
            addToCart(0);
            return;
        }
        if (models.size() >= 2) {
            CharSequence[] items = new CharSequence[models.size()];
            for (int i = 0; i < models.size(); i++) {
                items[i] = models.get(i).getShow_attr();
            }
            showSelectDialog(activity, getResources().getString(R.string.please_choose_goods_args), items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    addToCart(position);
                }
            });
        }
    }

    // Hides the bottom bar when the countdown finishes.
    class BottomLayoutTimer extends CountDownTimer {

        public BottomLayoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Fires six seconds after the last start(). Every page change cancels it and starts it
            // again first.
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the adapter reset before the base activity tears down.
        pagerAdapter.reset();
        super.onDestroy();
    }
}
