/*
 * Shows the logged-in user's shopping cart in a pull-to-refresh list above a bar with a select-all
 * box, a total, and delete, collect and pay buttons. Every reload goes through loadCart, whose
 * result goes to showCart. It is reached from the pull handler, the first auto refresh, the
 * refresh broadcasts, taps on the empty view and successful deletes. Each request follows one
 * pattern: cancel its previous run, subscribe with a loading dialog, join the shared subscriptions
 * set, and on unsubscribe dismiss the dialog, leave the set and null its field. Edit mode makes
 * item taps toggle selection instead of opening the product.
 */
package com.brivavo.buyinhand.activity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.ShoppingCarAdapter;
import com.brivavo.buyinhand.adapter.decoration.LinearDividerDecoration;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.cart.CartService;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.CartEntity;
import com.brivavo.buyinhand.entity.CartGetCartResCartEntity;
import com.brivavo.buyinhand.entity.CartGetCartResEntity;
import com.brivavo.buyinhand.entity.CartSettleCartResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShoppingCarGoodsListItemEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class ShoppingCarFragment extends SubscriptionFragment implements View.OnClickListener {

    /**
     * Kept after the first inflation so later onCreateView calls hand back the same hierarchy,
     * along with the adapter and the listeners bound to it.
     */
    private View rootView;
    PtrFrameLayout refreshLayout;
    RecyclerView recyclerView;
    private View editModeView;
    private View defaultModeView;
    private CheckBox checkBox;
    private TextView totalPriceText;

    /**
     * Holds the list and bottom bar. It is visible only while the cart has goods, and the empty
     * view takes its place otherwise.
     */
    View goodsParentView;
    private Button deleteButton;
    private Button collectionButton;
    private Button payButton;
    private TextView editButton;
    private TextView doneButton;
    private View headingRightGroup;
    View emptyView;

    private ShoppingCarAdapter adapter;

    // 0 when shown inside SlidingMenuFragmentActivity
    private int mode = 0;

    // Page of the older paged cart list, set by ShoppingCarRefreshHandler; the cart loads whole.
    int page = 1;

    /**
     * Reloads the cart on either broadcast action registered in onCreateView. It must be
     * unregistered in onDestroy, or the host activity keeps a reference to it.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            loadCart();
        }
    };

    /**
     * Each field holds the in-flight request of its kind. doOnUnsubscribe resets it to null, so a
     * non-null, subscribed value means a request is still running.
     */
    private Subscription loadCartSubscription;
    private Subscription settleCartSubscription;
    private Subscription dropGoodsSubscription;
    private Subscription productInfoSubscription;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, mode stays 0.
            mode = args.getInt("intent_key1", 0);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned. This early return also skips registering the receiver a second
        // time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_SHOPPINGCARFRAGMENT");
        filter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        getActivity().registerReceiver(refreshReceiver, filter);
        rootView = inflater.inflate(R.layout.shopping_car_fragment, container, false);

        initViews();
        return rootView;
    }

    private void initViews() {
        // Any non-zero mode means a standalone host, so a back button that finishes that activity
        // is shown.
        if (mode != 0) {
            View back = rootView.findViewById(R.id.heading_title_lt_btn);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        headingRightGroup = rootView.findViewById(R.id.heading_right_group);
        editButton = (TextView) rootView.findViewById(R.id.editText);
        editButton.setOnClickListener(this);
        doneButton = (TextView) rootView.findViewById(R.id.doneText);
        doneButton.setOnClickListener(this);

        goodsParentView = rootView.findViewById(R.id.goodsParent);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        // The select-all box starts checked. After this, only setAllChecked changes it.
        checkBox.setChecked(true);
        defaultModeView = rootView.findViewById(R.id.defaultMode);
        editModeView = rootView.findViewById(R.id.editMode);
        rootView.findViewById(R.id.checkParent).setOnClickListener(this);

        totalPriceText = (TextView) rootView.findViewById(R.id.total_pay);
        collectionButton = (Button) rootView.findViewById(R.id.collection);
        collectionButton.setOnClickListener(this);
        deleteButton = (Button) rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        payButton = (Button) rootView.findViewById(R.id.pay);
        payButton.setOnClickListener(this);

        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);
        WindmillHeader header = new WindmillHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrIndicator(new PtrIndicator());
        // With false, the refresh starts when the user releases the pull rather than as soon as
        // the pull is far enough.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                loadCart();
            }
        });
        // autoRefresh calls onRefreshBegin, so this delayed post is what performs the first cart
        // load after the view is created.
        refreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), 1));
        adapter = new ShoppingCarAdapter(getActivity());
        adapter.setListener(new ShoppingCarAdapter.SelectionListener() {
            @Override public void onSelectionChanged(boolean isSelected) {
                setAllChecked(isSelected);
            }
        });
        adapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
            @Override public void onHolderClick(BaseViewHolder holder) {
                // The done text is visible only in edit mode. There, a tap flips the row's
                // checkbox and tells the adapter, and no request is made.
                final ShoppingCarGoodsListItemEntity item = adapter.getItem(holder.getAdapterPosition());
                if (doneButton.getVisibility() == View.VISIBLE) {
                    CheckBox checkImage = (CheckBox) holder.getView(R.id.check_box);
                    boolean check = !checkImage.isChecked();
                    checkImage.setChecked(check);
                    adapter.setItemChecked(check, item);
                } else {
                    GoodsService service = ApiClientFactory.createService(GoodsService.class);
                    final Dialog dialog = new LoadingDialog(getActivity());
                    // Fetches the product, shows the loading dialog when subscribed, and on
                    // success opens the product screen with the returned goods.
                    productInfoSubscription = service.getProductInfo(item.getGoods_id())
                            .subscribeOn(Schedulers.io())
                            .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DialogSubscribeAction(dialog))
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new Action0() {
                                @Override public void call() {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // The subscription leaves the shared set and its field is
                                    // cleared, whether the request finished, failed or was
                                    // cancelled. In RxJava 1, subscribe unsubscribes after a
                                    // terminal event, so this runs in every case.
                                    subscriptions.remove(productInfoSubscription);
                                    productInfoSubscription = null;
                                }
                            })
                            .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                                @Override public void onNext(GoodsGetProductInfoResEntity result) {
                                    GoodsJaneEntity goods = result.getGoods();
                                    Intent intent = new Intent(getActivity(), GoodsNewJaneActivity.class);
                                    intent.putExtra("intent_key1", goods);
                                    getActivity().startActivity(intent);
                                }
                            });
                    subscriptions.add(productInfoSubscription);
                    // Attached only after subscribe returns, so the cancel listener receives the
                    // live subscription rather than a null field.
                    dialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.no_data);
        emptyView.setOnClickListener(this);
        TextView prompt = (TextView) rootView.findViewById(R.id.prompt);
        prompt.setText("并没有发现有东西");
        ((ImageView) rootView.findViewById(R.id.prompt_image)).setImageResource(R.drawable.empty_shopping_cart);
        rootView.findViewById(R.id.shopping).setOnClickListener(this);
    }

    /**
     * Unregistering a receiver that was never registered throws, for example when onCreateView
     * never ran. The catch keeps that from crashing teardown.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete and collect share the dropGoods call and differ only by the extra like=1 entry. The
     * checked rows' rec ids are joined with commas, so ids 12, 15 and 20 become recID "12,15,20".
     */
    private void deleteOrCollect(boolean like) {
        List<ShoppingCarGoodsListItemEntity> checkedList = adapter.getCheckedItems();
        int len = checkedList.size();
        // With nothing checked, no request is sent and no dialog appears.
        if (len <= 0) {
            return;
        }
        Map<String, String> recIdsMap = new HashMap<>();
        if (like) {
            recIdsMap.put("like", "1");
        }
        // The argument is only an initial capacity; the builder grows as ids are appended.
        StringBuilder recId = new StringBuilder(len);
        recId.append(checkedList.get(0).getRec_id());
        for (int i = 1; i < len; i++) {
            recId.append(",");
            recId.append(checkedList.get(i).getRec_id());
        }
        recIdsMap.put("recID", recId.toString());

        final Dialog dialog = new LoadingDialog(getActivity());
        CartService service = ApiClientFactory.createService(CartService.class);
        // A still-running drop request is cancelled first, so at most one is in flight. Its
        // unsubscribe hook clears the field before it is reassigned below.
        if (dropGoodsSubscription != null && !dropGoodsSubscription.isUnsubscribed()) {
            dropGoodsSubscription.unsubscribe();
        }
        dropGoodsSubscription = service.dropGoods(recIdsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(dropGoodsSubscription);
                        dropGoodsSubscription = null;
                    }
                })
                .map(new HttpResultFunc<NoOutputEntity>())
                .subscribe(new MWUISubscriber<NoOutputEntity>() {
                    @Override public void onNext(NoOutputEntity result) {
                        // After a successful drop, the cart is reloaded so the list and totals
                        // match the server instead of being patched locally.
                        loadCart();
                    }
                });
        subscriptions.add(dropGoodsSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(dropGoodsSubscription));
    }

    private void checkout() {
        // When no user is logged in, a pay tap does nothing.
        if (!TextUtils.isEmpty(MWApplication.getInstance().getLoginUserId())) {
            final Dialog dialog = new LoadingDialog(getActivity());
            List<ShoppingCarGoodsListItemEntity> checkedItems = adapter.getCheckedItems();
            StringBuilder recIds;
            // With no checked items, the method returns before the dialog is shown or any request
            // is made.
            if (!checkedItems.isEmpty() && checkedItems.size() != 0) {
                recIds = new StringBuilder();
                recIds.append(checkedItems.get(0).getRec_id());
                for (int i = 1; i < checkedItems.size(); i++) {
                    recIds.append(",").append(checkedItems.get(i).getRec_id());
                }
            } else {
                return;
            }
            CartService service = ApiClientFactory.createService(CartService.class);
            if (settleCartSubscription != null && !settleCartSubscription.isUnsubscribed()) {
                settleCartSubscription.unsubscribe();
            }
            // The first argument is passed as the fixed "0". On success, the returned cart entity
            // is handed to the order confirmation screen.
            settleCartSubscription = service.settleCart("0", recIds.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new DialogSubscribeAction(dialog))
                    .map(new HttpResultFunc<CartSettleCartResEntity>())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override public void call() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            subscriptions.remove(settleCartSubscription);
                            settleCartSubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<CartSettleCartResEntity>() {
                        @Override public void onNext(CartSettleCartResEntity result) {
                            CartEntity cart = result.getCart();
                            Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                            intent.putExtra("intent_key1", cart);
                            startActivity(intent);
                        }
                    });
            subscriptions.add(settleCartSubscription);
            dialog.setOnCancelListener(new DialogCancelListener(settleCartSubscription));
        }
    }

    void loadCart() {
        // Logged out, the fragment shows the empty view and hides the goods and edit controls
        // without any request. It still ends the refresh so the pull header does not keep
        // spinning.
        if (TextUtils.isEmpty(MWApplication.getInstance().getLoginUserId())) {
            if (headingRightGroup.getVisibility() != View.GONE) {
                headingRightGroup.setVisibility(View.GONE);
            }
            if (goodsParentView.getVisibility() != View.GONE) {
                goodsParentView.setVisibility(View.GONE);
            }
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            refreshLayout.refreshComplete();
        } else {
            // A newer load replaces a running one; the older load's unsubscribe hook ends the
            // refresh and clears the field first.
            if (loadCartSubscription != null && !loadCartSubscription.isUnsubscribed()) {
                loadCartSubscription.unsubscribe();
            }
            loadCartSubscription = requestCart().unsubscribeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
                @Override public void call() {
                    // Stops the pull header after success, error or cancellation alike, because
                    // the unsubscribe hook runs in all three cases.
                    refreshLayout.refreshComplete();
                    subscriptions.remove(loadCartSubscription);
                    loadCartSubscription = null;
                }
            }).subscribe(new MWUISubscriber<CartGetCartResEntity>() {
                @Override public void onNext(CartGetCartResEntity result) {
                    showCart(result);
                }
            });
            subscriptions.add(loadCartSubscription);
        }
    }

    /**
     * Builds the request so it runs on an IO thread, is mapped through HttpResultFunc, and reaches
     * the main thread. It does nothing until loadCart subscribes.
     */
    private Observable<CartGetCartResEntity> requestCart() {
        CartService service = ApiClientFactory.createService(CartService.class);
        return service.getCart().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<CartGetCartResEntity>());
    }

    void showCart(CartGetCartResEntity result) {
        // Rows are always cleared first, so each load replaces the list rather than appending to
        // it.
        adapter.clearItems();
        CartGetCartResCartEntity cart = result.getCart();
        List<ShoppingCarGoodsListItemEntity> goods = cart.getGoods_list();
        // A null or empty goods list shows the empty view and hides the bar and edit controls. The
        // cart total is still read below for the badge.
        if (goods == null || goods.isEmpty()) {
            totalPriceText.setText(String.valueOf("总价: 0.0元"));
            adapter.clearItems();
            emptyView.setVisibility(View.VISIBLE);
            goodsParentView.setVisibility(View.GONE);
            headingRightGroup.setVisibility(View.GONE);
        } else {
            adapter.addItems(goods);
            emptyView.setVisibility(View.GONE);
            goodsParentView.setVisibility(View.VISIBLE);
            headingRightGroup.setVisibility(View.VISIBLE);
            // This total is the server's figure for the cart. updateTotal later replaces it with a
            // local sum over checked rows only.
            totalPriceText.setText(String.valueOf("总价: " + cart.getTotal().getGoods_price()));
            payButton.setText(String.valueOf("去结算(" + adapter.getCheckedItems().size() + ")"));
            setButtonsEnabled(true);
        }
        // Only the main window shows the cart count; the older main windows host this fragment too.
        if (getActivity() instanceof SlidingMenuFragmentActivity) {
            ((SlidingMenuFragmentActivity) getActivity()).setCartCount(cart.getTotal().getReal_goods_count());
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
        collectionButton.setEnabled(enabled);
        payButton.setEnabled(enabled);
    }

    private void updateTotal() {
        // The total is recomputed on the device from checked rows only: quantity times price.
        float total = 0;
        List<ShoppingCarGoodsListItemEntity> checkedItems = adapter.getCheckedItems();
        for (ShoppingCarGoodsListItemEntity item : checkedItems) {
            // Integer.valueOf and Float.valueOf throw NumberFormatException on non-numeric text,
            // and nothing here catches it.
            int goodsNumber = Integer.valueOf(item.getGoods_number());
            // drop the first and last character of the price text
            float price = Float.valueOf(item.getGoods_price().substring(1, item.getGoods_price().length() - 1));
            // For example, two checked rows at 12.5 × 2 and 3.0 × 1 give 28.0, shown as "28.0"
            // plus the currency suffix.
            total += price * goodsNumber;
        }
        payButton.setText(String.valueOf("去结算(" + adapter.getCheckedItems().size() + ")"));
        totalPriceText.setText(String.valueOf("总价: " + total + "元"));
    }

    /**
     * Called from the adapter's selection listener. The flag drives both the select-all box and
     * whether delete, collect and pay are enabled, and then the total is recomputed.
     */
    public void setAllChecked(boolean check) {
        checkBox.setChecked(check);
        setButtonsEnabled(check);
        updateTotal();
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Tapping the empty view retries the load. loadCart shows that view again if the user is
        // logged out or the cart is still empty.
        if (id == R.id.no_data) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadCart();
        } else if (id == R.id.editText) {
            editButton.setVisibility(View.GONE);
            defaultModeView.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
            editModeView.setVisibility(View.VISIBLE);
        } else if (id == R.id.doneText) {
            editButton.setVisibility(View.VISIBLE);
            defaultModeView.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            editModeView.setVisibility(View.GONE);
        } else if (id == R.id.delete) {
            deleteOrCollect(false);
        } else if (id == R.id.collection) {
            deleteOrCollect(true);
        } else if (id == R.id.pay) {
            checkout();
        } else if (id == R.id.checkParent) {
            // The box is not set here. It changes only when the adapter reports back and
            // setAllChecked runs.
            boolean toCheck = !checkBox.isChecked();
            adapter.selectAll(toCheck);
        } else if (id == R.id.shopping) {
            // In the main window, this switches to its home tab. From any other host, it brings
            // the main window forward with the activities above it cleared, then finishes this
            // host.
            if (getActivity() instanceof SlidingMenuFragmentActivity) {
                SlidingMenuFragmentActivity activity = (SlidingMenuFragmentActivity) getActivity();
                if (activity != null) {
                    activity.selectTabByTag("HOMEPAGE");
                }
            } else {
                Intent intent = new Intent(getActivity(), SlidingMenuFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
