/*
 * Shows the user's browsing history as a list grouped by day. initRecyclerView builds the list and
 * calls loadFootprint, which flattens the server's per-day groups into one list of rows with a
 * header row before each day. Tapping a row fetches that product's details and opens
 * GoodsNewJaneActivity with them. The header's right button asks for confirmation, then clears the
 * history on the server and in the adapter. Each request has its own Subscription field: starting
 * a new one cancels the previous one of that kind, and each removes itself from the inherited
 * subscriptions set when it ends.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.FootprintAdapter;
import com.brivavo.buyinhand.adapter.decoration.LinearDividerDecoration;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.FootprintEntity;
import com.brivavo.buyinhand.entity.FootprintGoods;
import com.brivavo.buyinhand.entity.FootprintRespEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FootprintActivity extends HeaderBaseActivity {

    private RecyclerView recyclerView;
    private FootprintAdapter adapter;
    /**
     * The confirmation dialog currently shown, if any; kept so each of its buttons can dismiss it.
     */
    private Dialog dialog;
    private Subscription productSubscription;
    private Subscription clearSubscription;
    private Subscription footprintSubscription;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // The list is set up only after the base class accepted initialisation, so a refused init
        // starts no network request.
        setContentView(R.layout.actvt_footprint);
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initRecyclerView();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        rightButton.setText(getString(R.string.clear));
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A dialog still open from an earlier tap is closed before a new one is created,
                // so only one confirmation dialog is tracked at a time.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                View root = LayoutInflater.from(FootprintActivity.this).inflate(R.layout.dlg_footprint, null);
                root.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                root.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The dialog is closed before the request starts, so only the loading
                        // dialog shows during the clear.
                        clearFootprint2();
                    }
                });
                dialog = ViewUtil.showWideDialog(FootprintActivity.this, root);
            }
        });

        titleView.setText(getString(R.string.footprint));
    }

    private void clearFootprint2() {
        // A clear still running is cancelled before another one starts.
        if (clearSubscription != null && !clearSubscription.isUnsubscribed()) {
            clearSubscription.unsubscribe();
        }

        final Dialog loadingDialog = new LoadingDialog(this);

        // The loading dialog is handed to DialogSubscribeAction at subscribe time and dismissed in
        // doOnTerminate, which runs after both success and error.
        clearSubscription = ApiClientFactory.createService(GoodsService.class).clearFootprint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        subscriptions.remove(clearSubscription);
                        clearSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber() {

                    public void onResult(NoOutputEntity output) {
                        // The adapter is emptied only after the server confirmed, and the clear
                        // button is hidden since nothing is left to clear.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        rightButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((NoOutputEntity) o);
                    }
                });
        subscriptions.add(clearSubscription);
        // Cancelling the loading dialog passes this subscription to DialogCancelListener.
        loadingDialog.setOnCancelListener(new DialogCancelListener(clearSubscription));
    }

    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearDividerDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new FootprintAdapter();
        adapter.setItemClickListener(new FootprintAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // getGoods can return null for the position, and then the tap does nothing.
                FootprintGoods entity = adapter.getGoods(position);
                if (entity == null) {
                    return;
                }
                // A product lookup still in flight is cancelled, so quick taps on two rows open
                // only the last one.
                if (productSubscription != null && !productSubscription.isUnsubscribed()) {
                    productSubscription.unsubscribe();
                }

                final Dialog loadingDialog = new LoadingDialog(FootprintActivity.this);

                GoodsService service = ApiClientFactory.createService(GoodsService.class);

                // Sends the tapped row's goods id to getProductInfo; the goods entity in the
                // response is passed to GoodsNewJaneActivity under "intent_key1".
                productSubscription = service.getProductInfo(entity.getGoods_id())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new DialogSubscribeAction(loadingDialog))
                        .doOnTerminate(new Action0() {

                            @Override
                            public void call() {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                subscriptions.remove(productSubscription);
                                productSubscription = null;
                            }
                        }).subscribe(new MWUISubscriber() {

                            public void onResult(GoodsGetProductInfoResEntity t) {
                                GoodsJaneEntity goodsEntity = t.getGoods();

                                Intent intent = new Intent(FootprintActivity.this, GoodsNewJaneActivity.class);
                                intent.putExtra("intent_key1", goodsEntity);
                                startActivity(intent);
                            }

                            @Override
                            public void onNext(Object o) {
                                onResult((GoodsGetProductInfoResEntity) o);
                            }
                        });
                subscriptions.add(productSubscription);
                loadingDialog.setOnCancelListener(new DialogCancelListener(productSubscription));
            }
        });
        recyclerView.setAdapter(adapter);
        loadFootprint();
    }

    /**
     * Fetches the history without a loading dialog; the request is tracked in
     * footprintSubscription and in the subscriptions set until it ends.
     */
    private void loadFootprint() {
        if (footprintSubscription != null && !footprintSubscription.isUnsubscribed()) {
            footprintSubscription.unsubscribe();
        }

        footprintSubscription = ApiClientFactory.createService(GoodsService.class).getFootprint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(footprintSubscription);
                        footprintSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber() {

                    public void onResult(FootprintRespEntity respEntity) {
                        // A missing or empty history leaves the adapter and the right button
                        // untouched.
                        if (respEntity.getFootprint() == null || respEntity.getFootprint().size() == 0) {
                            return;
                        }
                        List<FootprintGoods> goodsList = new ArrayList<FootprintGoods>();
                        // Example: days with 2 and 3 goods give 7 rows, each day's header followed
                        // by its goods in server order.
                        for (FootprintEntity entity : respEntity.getFootprint()) {
                            // day header row, marked by the "pin" id
                            FootprintGoods pin = new FootprintGoods();
                            pin.setGoods_name(entity.getDay());
                            pin.setGoods_id("pin");
                            goodsList.add(pin);
                            goodsList.addAll(entity.getGoods());
                        }

                        // Rows are appended to what the adapter already holds, and the clear
                        // button is then shown because there is something to clear.
                        adapter.addGoods(goodsList);
                        adapter.notifyDataSetChanged();
                        rightButton.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onNext(Object o) {
                        onResult((FootprintRespEntity) o);
                    }
                });
        subscriptions.add(footprintSubscription);
    }

}
