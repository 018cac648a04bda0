/*
 * Shows the logged-in user's collected goods as a paged list that loads more on scroll, and lets
 * the user open, add to cart or un-collect each item. Each page response goes through
 * showFavorites, which advances page and records lastCount; the scroll listener compares lastCount
 * with pageSize to decide whether to ask for another page. Tapping a row fetches product info and
 * opens GoodsNewJaneActivity. A row action either cancels the collection and removes the row, or
 * runs chooseModel, which fills the shared cartItem and then calls addToCart. Most requests keep
 * their Subscription in a field and in the activity's subscriptions collection, cancel any earlier
 * one before starting again, and remove themselves when unsubscribed.
 */
package com.brivavo.buyinhand.activity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.AdmireAdapter;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.decoration.LinearDividerDecoration;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.favorites.FavoritesService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.AdmireEntity;
import com.brivavo.buyinhand.entity.AdmireItem;
import com.brivavo.buyinhand.entity.GetProductAttitueResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductModelsResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.GoodsModelEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShoppingCarItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.ToastUtil;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;


/**
 * <p>我的点赞Activity
 */

public class AdmireActivity extends HeaderBaseActivity implements View.OnClickListener {


    private SwipeMenuRecyclerView recyclerView;
    //分页
    int page = 1;
    /**
     * Number of items asked for per page; a page that comes back with exactly this many items
     * means another page may exist.
     */
    int pageSize = 10;
    /**
     * Size of the most recent page, checked in onLoadMore: with pageSize 10, a last page of 10
     * triggers another request, while 7 stops the loading indicator.
     */
    int lastCount = 0;
    AdmireAdapter adapter;

    //加载更多
    LoadMoreScrollListener loadMoreListener;

    //商品type类数据，请求数据
    private Subscription productModelsSubscription;
    //判断加入购物车是否重复请求
    private Subscription addToCartSubscription;

    //缺省，没有数据
    private View emptyView;
    // 1 收藏 (the "ADMIRE" extra the entries send)
    int type;

    /**
     * Models of the goods being added to the cart; kept as a field so the selection dialog
     * callback indexes the same list the dialog labels were built from.
     */
    List<GoodsModelEntity> models;
    /**
     * One reusable cart request body, created in initViews; chooseModel overwrites its number,
     * goods id and spec before each addToCart, which serializes it to JSON.
     */
    ShoppingCarItemEntity cartItem;

    //商品详情
    private Subscription productInfoSubscription;
    //取消收藏
    private Subscription attitudeSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The content view is set before the base class init runs; if that init returns false,
        // view setup is skipped and false is passed on.
        setContentView(R.layout.actvt_admire);
        if (!super.shouldInit(savedInstanceState))
            return false;
        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText(R.string.collection);
    }

    protected void initViews() {
        cartItem = new ShoppingCarItemEntity();
        // Falls back to 1 when the launching intent has no "ADMIRE" extra.
        type = getIntent().getIntExtra("ADMIRE", 1);

        ((TextView)findViewById(R.id.prompt)).setText("友情提示：你的宝藏血槽已空");

        View shopping=findViewById(R.id.shopping);
        shopping.setOnClickListener(this);
        recyclerView = (SwipeMenuRecyclerView) this.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearDividerDecoration(this, OrientationHelper.VERTICAL));
        loadMoreListener = new LoadMoreScrollListener();
        loadMoreListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onLoadMore(LoadMoreScrollListener endlessScrollListener) {
                // While page is still 1 the first page has not arrived yet, so scroll events are
                // ignored; after that a request goes out only when the last page was full.
                if (page != 1) {
                    if (lastCount == pageSize) {
                        loadMoreFavorites();
                    } else {
                        endlessScrollListener.stopLoading();
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(loadMoreListener);

        emptyView = findViewById(R.id.emptyParent);
        // Without login info the activity finishes before the adapter is built, so no list request
        // is made.
        if (application.getLoginInfo() == null) {
          finish();
          return;
        }

        adapter = new AdmireAdapter();
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override
            public void onHolderClick(BaseViewHolder holder) {
                //获取点击的对象
                int pos = holder.getAdapterPosition();
                AdmireItem entity = adapter.getItem(pos);
                // An unfinished product-info request from an earlier tap is cancelled, so only the
                // latest tap opens a product.
                if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
                    productInfoSubscription.unsubscribe();
                }
                // The dialog is shown when the request subscribes, through DialogSubscribeAction,
                // and dismissed in doOnUnsubscribe below.
                final LoadingDialog dialog = new LoadingDialog(AdmireActivity.this);
                GoodsService goodsService = ApiClientFactory.createService(GoodsService.class);
                // The network call runs on the io scheduler, while results and the unsubscribe
                // callback run on the main thread, so the dialog is dismissed on the UI thread.
                productInfoSubscription = goodsService.getProductInfo(entity.getGoods_id())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                        .doOnSubscribe(new DialogSubscribeAction(dialog))
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Takes the finished request out of the activity's subscriptions
                                // collection.
                                subscriptions.remove(productInfoSubscription);
                            }
                        })
                        .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {

                            @Override
                            public void onNext(GoodsGetProductInfoResEntity resEntity) {
                                GoodsJaneEntity goodsJaneEntity  = resEntity.getGoods();

                                // Opens the product page with the goods entity under
                                // "intent_key1".
                                Intent intent = new Intent(AdmireActivity.this, GoodsNewJaneActivity.class);
                                intent.putExtra("intent_key1", goodsJaneEntity);
                                startActivity(intent);
                            }
                        });
                // Registered after subscribe returns, and the same subscription is handed to the
                // dialog's cancel listener, so cancelling the dialog unsubscribes the request.
                subscriptions.add(productInfoSubscription);
                dialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
            }
        });
        // viewId 0 is the add-to-cart action; any other value cancels the collection for the row
        // at pos.
        adapter.setItemClickListener(new AdmireAdapter.OnAdmireActionListener() {
            @Override
            public void onItemAction(int viewId, int pos) {
                AdmireItem entity = adapter.getItem(pos);
                if (viewId == 0) {//加入购物车
                    //弹窗选择
                    chooseModel(entity);
                } else {//取消收藏
                    cancelFavorite(pos, entity);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // Resetting page to 1 makes showFavorites clear the adapter before adding the first page.
        page = 1;
        loadFavorites();
        // Stays as the result unless the shopping button replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);//设置默认结果
    }

    /**
     * Posts cartItem as JSON; an unfinished earlier add-to-cart request is unsubscribed first, so
     * at most one is in flight from here.
     */
    void addToCart() {
        if (addToCartSubscription != null && !addToCartSubscription.isUnsubscribed()) {
            addToCartSubscription.unsubscribe();
        }
        final LoadingDialog dialog = new LoadingDialog(context);
        addToCartSubscription = ApiClientFactory.createService(CartService.class)
                .addProductToCart(ViewUtil.toJsonString(cartItem))
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<NoOutputEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(addToCartSubscription);
                        // Cleared so the next call's null check skips the unsubscribe step.
                        addToCartSubscription = null;
                    }
                }).subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override
                    public void onNext(NoOutputEntity entity) {
                        ToastUtil.showSuccessToast(context, "添加商品成功，请到购物车页面结算！");
                        // On success this broadcast is sent alongside the toast, naming the
                        // login-info refresh action.
                        sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
                    }
                });
        subscriptions.add(addToCartSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(addToCartSubscription));

    }

    /**
     * 获取赞过产品
     */

    private Observable<AdmireEntity> buildFavoritesRequest() {
        // Builds a fresh request each time with first argument 1 and the current page and
        // pageSize, so it fetches whatever page showFavorites last advanced to.
        FavoritesService favoritesService = ApiClientFactory.createService(FavoritesService.class);
        return favoritesService.getGoodsList(1, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<AdmireEntity>());
    }

    /**
     * Shows the empty view only when the adapter holds no rows; it is called after loading and
     * after removing a row.
     */
    void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Page 1 replaces the list and later pages append. For example, a first response of 10 items
     * sets lastCount to 10 and page to 2, so the next scroll loads page 2.
     */
    void showFavorites(AdmireEntity entity) {
        if (page == 1) {
            adapter.clearItems();
        }
        adapter.addItems(entity.getGoodsList());
        updateEmptyState();
        // Read by onLoadMore to decide whether the list may continue.
        lastCount = entity.getGoodsList().size();
        // Advanced after every response, including a short or empty page.
        page += 1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the first page; loading indicator handling is left to loadMoreFavorites.
     */
    private void loadFavorites() {
        buildFavoritesRequest()
                .subscribe(new MWUISubscriber<AdmireEntity>() {
                    @Override
                    public void onNext(AdmireEntity entity) {
                        showFavorites(entity);
                    }
                });
    }

    /**
     * Called only from onLoadMore after at least one page has arrived.
     */
    void loadMoreFavorites() {
        buildFavoritesRequest()
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Unlike loadFavorites, this path calls stopLoading on the scroll
                        // listener once the load-more request is done.
                        loadMoreListener.stopLoading();
                    }
                })
                .subscribe(new MWUISubscriber<AdmireEntity>() {
                    @Override
                    public void onNext(AdmireEntity entity) {
                        showFavorites(entity);
                    }
                });
    }

    /**
     * 取消收藏
     */

    protected void cancelFavorite(final int position, AdmireItem entity) {
        // Cancels an unfinished un-collect request before starting a new one.
        if (attitudeSubscription != null && !attitudeSubscription.isUnsubscribed()) {
            attitudeSubscription.unsubscribe();
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        attitudeSubscription = ApiClientFactory.createService(GoodsService.class)
                .submitAttitudeForProdcut(entity.getGoods_id(),"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(attitudeSubscription);
                        attitudeSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GetProductAttitueResEntity>() {
                    @Override
                    public void onNext(GetProductAttitueResEntity entity) {
                        // Removes the row at the position captured when the action was tapped,
                        // then shows the empty view if that was the last row.
                        adapter.removeAt(position);
                        updateEmptyState();
                        ToastUtil.showSuccessToast(context, "取消收藏成功");
                    }
                });
        subscriptions.add(attitudeSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(attitudeSubscription));
    }

    //弹窗选择商品类型
    protected void chooseModel(final AdmireItem entity){
        // Cancels an unfinished model lookup, so only the latest add-to-cart choice proceeds.
        if (productModelsSubscription != null && !productModelsSubscription.isUnsubscribed()) {
            productModelsSubscription.unsubscribe();
        }
        productModelsSubscription = ApiClientFactory.createService(GoodsService.class)
                .getProductModels(entity.getGoods_id())
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<GoodsGetProductModelsResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(productModelsSubscription);
                        productModelsSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<GoodsGetProductModelsResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductModelsResEntity entity2) {
                        models = entity2.getList();
                        // Each add-to-cart from this screen adds a quantity of 1.
                        cartItem.setNumber("1");
                        cartItem.setGoods_id(entity.getGoods_id());
                        // With no models the spec is an empty list, and with one model it is that
                        // model's goods_attr; both go straight to addToCart.
                        if (models.isEmpty()) {
                            //无规格
                            ArrayList<String> arrayList = new ArrayList<>();
                            cartItem.setSpec(arrayList);
                            addToCart();
                        } else if (models.size() == 1) {
                            //单规格
                            cartItem.setSpec(models.get(0).getGoods_attr());
                            addToCart();
                        } else if (models.size() >= 2) {
                            //多规格
                            final CharSequence[] items = new CharSequence[models.size()];
                            for (int i = 0; i < models.size(); i++) {
                                GoodsModelEntity goodsModelEntity = models.get(i);
                                items[i] = goodsModelEntity.getShow_attr();
                            }
                            BaseActivity.showSelectDialog(AdmireActivity.this, getResources().getString(R.string.please_choose_goods_args), items, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which indexes the models field, so the chosen label's
                                    // goods_attr becomes the spec.
                                    cartItem.setSpec(models.get(which).getGoods_attr());
                                    addToCart();
                                }
                            });

                        }
                    }
                });
        subscriptions.add(productModelsSubscription);
    }

    @Override
    public void onClick(View view) {
        // The shopping button closes this screen with RESULT_OK; otherwise the RESULT_CANCELED set
        // in initViews stands.
        if(view.getId()==R.id.shopping) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
