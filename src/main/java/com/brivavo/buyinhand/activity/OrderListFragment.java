/*
 * Lists orders of one status in a pull-to-refresh RecyclerView, page by page, and carries out the
 * per-order actions the adapter reports: cancel, confirm receipt, pay, after-sale, review,
 * logistics, customer chat and product details. Subclasses supply the adapter and the status
 * filter. Each network action cancels the earlier request of its kind, works on a background
 * scheduler and delivers on the main thread; its unsubscribe hook drops it from the inherited
 * subscriptions set. currentPage and lastLoadedCount are shared by refreshOrders, loadMore and
 * appendOrders. Payment goes from the payment list to a chooser, then an optional method change
 * with a list reload, then the Alipay or WeChat SDK.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.BaseListAdapter;
import com.brivavo.buyinhand.adapter.BaseViewHolder;
import com.brivavo.buyinhand.adapter.OrderListAdapter;
import com.brivavo.buyinhand.adapter.decoration.LoadMoreScrollListener;
import com.brivavo.buyinhand.alipay.PayResult;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.application.order.OrderService;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.entity.CartPaymentEntity;
import com.brivavo.buyinhand.entity.CustomerServiceEntity;
import com.brivavo.buyinhand.entity.GetPaymentListResEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.OrderEntity;
import com.brivavo.buyinhand.entity.OrderGetOrderListResEntity;
import com.brivavo.buyinhand.entity.OrderGoodsEntity;
import com.brivavo.buyinhand.entity.OrdersFrameEntity;
import com.brivavo.buyinhand.entity.PaymentEntity;
import com.brivavo.buyinhand.entity.WeChatPayEntity;
import com.brivavo.buyinhand.infrastructure.dialog.DialogCancelListener;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.DialogSubscribeAction;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.meiqia.core.MQScheduleRule;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.WindmillHeader;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Each subclass binds its own adapter through createAdapter, which must assign orderAdapter
 * because onCreateView dereferences it right after the call.
 */
public abstract class OrderListFragment extends SubscriptionFragment {

    /**
     * Assigned by the subclass in createAdapter; it must be non-null before onCreateView attaches
     * the listeners to it.
     */
    protected OrderListAdapter orderAdapter;
    /**
     * Status filter sent with every getOrderList call, both the paged fetches and the reload after
     * a payment change.
     */
    protected String orderStatus;
    /**
     * Read once into the empty-state prompt when the view is first built, so it must be set before
     * the first onCreateView.
     */
    protected String promptText;
    /**
     * Created together with the root view and used by payWechat both for the install check and for
     * sending the pay request.
     */
    private IWXAPI wxApi;
    /**
     * Each subscription field holds the in-flight request of one kind, so that repeating an action
     * can cancel the earlier request; most unsubscribe hooks reset their field to null.
     */
    private Subscription loadSubscription;
    private Subscription alipaySubscription;
    private Subscription wxpaySubscription;
    private Subscription receivedSubscription;
    private Subscription refreshSubscription;
    private Subscription cancelSubscription;
    private Subscription paymentListSubscription;
    private Subscription productInfoSubscription;
    private Subscription changePaymentSubscription;
    private final int firstPage = 1;
    /**
     * Next page number to request. It advances only in appendOrders after a non-empty response, so
     * it stays at firstPage until the first page has arrived, which the load-more check relies on.
     */
    private int currentPage = firstPage;
    /**
     * Rows per request; it is also the full-page size that the load-more check compares against,
     * and the unit the payment-change reload rounds up to.
     */
    private int pageSize = 10;
    /**
     * Row count of the latest non-empty response, or 0 after an empty one; a value equal to
     * pageSize means another page may exist.
     */
    private int lastLoadedCount = 0;
    private PtrFrameLayout refreshLayout;
    private LoadMoreScrollListener loadMoreListener;
    private View rootView;
    private View emptyView;

    protected abstract void createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so on later calls it is detached from its
        // old parent before being returned, because Android will not add a view that still has a
        // parent. Everything in the else branch runs once per fragment instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The WeChat API handle is created here, once, with the root view, and later calls
            // reuse it.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
            rootView = inflater.inflate(R.layout.order_list_viewpager_item, container, false);
            refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_main);
            final WindmillHeader header = new WindmillHeader(getActivity());
            refreshLayout.setHeaderView(header);
            refreshLayout.addPtrUIHandler(header);
            refreshLayout.setPtrIndicator(new PtrIndicator());
            refreshLayout.setPullToRefresh(false);
            refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    // Pull-to-refresh always restarts from page one, and the reset must come first
                    // because fetchOrders reads currentPage when it builds the request.
                    currentPage = firstPage;
                    refreshOrders();
                }
            });

            // Starts the first load: 100 ms later the layout refreshes by itself, which runs
            // onRefreshBegin above; nothing else here requests the initial page.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);
                }
            }, 100);

            // The list uses a vertical LinearLayoutManager; the load-more listener attached below
            // watches this RecyclerView's scrolling.
            final RecyclerView orderRV = (RecyclerView) rootView.findViewById(R.id.order_list);
            orderRV.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Must run before the listener calls below, which dereference orderAdapter.
            createAdapter();
            orderAdapter.setItemClickListener(new BaseListAdapter.OnHolderClickListener() {
                @Override
                public void onHolderClick(BaseViewHolder holder) {
                    orderAdapter.getItem(holder.getAdapterPosition());
                }
            });

            orderAdapter.setListener(new OrderListAdapter.OrderActionListener() {
                @Override
                public void cancelOrder(final OrderEntity orderEntity) {
                    // A repeated cancel request drops the earlier one, so only the newest result
                    // reaches onNext.
                    if (cancelSubscription != null && !cancelSubscription.isUnsubscribed()) {
                        cancelSubscription.unsubscribe();
                    }
                    // A fresh loading dialog per action; DialogSubscribeAction receives it at
                    // subscription time, and the cleanup hook below dismisses it if still showing.
                    final Dialog dialog = new LoadingDialog(getActivity());
                    OrderService orderService = ApiClientFactory.createService(OrderService.class);
                    // The cleanup in doOnUnsubscribe runs when the stream completes, fails or is
                    // cancelled, since RxJava unsubscribes a subscriber after a terminal event.
                    cancelSubscription = orderService.cancelOrder(orderEntity.getOrder_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DialogSubscribeAction(dialog))
                            .map(new HttpResultFunc<NoOutputEntity>())
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new Action0() {
                                @Override
                                public void call() {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    subscriptions.remove(cancelSubscription);
                                    cancelSubscription = null;
                                }
                            })
                            .subscribe(new MWUISubscriber<NoOutputEntity>() {
                                @Override
                                public void onNext(NoOutputEntity noOutputEntity) {
                                    SuccessToast.showAtBottom(getActivity(), "取消订单成功");
                                    // After a successful cancel the list reloads from page one and
                                    // a broadcast asks other screens to refresh their order
                                    // counts.
                                    currentPage = firstPage;
                                    refreshOrders();
                                    getActivity().sendBroadcast(
                                            new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
                                }
                            });
                    // Added to the inherited subscriptions set, from which the cleanup hook
                    // removes it again.
                    subscriptions.add(cancelSubscription);
                    // Cancelling the loading dialog unsubscribes the request through
                    // DialogCancelListener, which in turn runs the cleanup hook.
                    dialog.setOnCancelListener(new DialogCancelListener(cancelSubscription));
                }

                @Override
                public void openGoods(String goodsId) {
                    loadProductInfo(goodsId);
                }

                @Override
                public void toPay(final OrderEntity orderEntity) {
                    // The fee is compared as a string: "0" skips payment entirely, while a value
                    // such as "0.00" still fetches the payment list.
                    if (!"0".equals(orderEntity.getTotal_fee())) {
                        if (paymentListSubscription != null && !paymentListSubscription.isUnsubscribed()) {
                            paymentListSubscription.unsubscribe();
                        }
                        final Dialog dialog = new LoadingDialog(getActivity());
                        OrderService orderService = ApiClientFactory.createService(OrderService.class);
                        // HttpResultFunc is applied before observeOn here, so it runs on the io
                        // thread; only the chooser dialog opens on the main thread.
                        paymentListSubscription = orderService.getOrderPaymentList(orderEntity.getOrder_id())
                                .subscribeOn(Schedulers.io())
                                .map(new HttpResultFunc<GetPaymentListResEntity>())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new DialogSubscribeAction(dialog))
                                .unsubscribeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        subscriptions.remove(paymentListSubscription);
                                        paymentListSubscription = null;
                                    }
                                })
                                .subscribe(new MWUISubscriber<GetPaymentListResEntity>() {
                                    @Override
                                    public void onNext(GetPaymentListResEntity getPaymentListResEntity) {
                                        showPayWayDialog(getPaymentListResEntity, orderEntity);
                                    }
                                });
                        subscriptions.add(paymentListSubscription);
                    }
                }

                @Override
                public void confirmReceive(final OrderEntity orderEntity) {
                    if (receivedSubscription != null && !receivedSubscription.isUnsubscribed()) {
                        receivedSubscription.unsubscribe();
                    }
                    final Dialog dialog = new LoadingDialog(getActivity());
                    OrderService orderService = ApiClientFactory.createService(OrderService.class);
                    // Confirms receipt with the same cancel-previous, dialog and cleanup pattern
                    // as cancelOrder.
                    receivedSubscription = orderService.affirmReceived(orderEntity.getOrder_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new DialogSubscribeAction(dialog))
                            .map(new HttpResultFunc<NoOutputEntity>())
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(new Action0() {
                                @Override
                                public void call() {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    subscriptions.remove(receivedSubscription);
                                    receivedSubscription = null;
                                }
                            })
                            .subscribe(new MWUISubscriber<NoOutputEntity>() {
                                @Override
                                public void onNext(NoOutputEntity jsonObject) {
                                    // Same follow-up as a cancel: reload page one and broadcast
                                    // the order-count refresh.
                                    currentPage = firstPage;
                                    refreshOrders();
                                    getActivity().sendBroadcast(
                                            new Intent("com.brivavo.buyinhand.FILTER_REFRESH_ORDER_NUM"));
                                    SuccessToast.showAtBottom(getActivity(), "确认收货成功！");
                                }
                            });
                    subscriptions.add(receivedSubscription);
                    dialog.setOnCancelListener(new DialogCancelListener(receivedSubscription));
                }

                @Override
                public void afterSale(final OrderEntity order) {
                    // An order with a single good goes straight to the after-sale screen;
                    // otherwise the user first picks a good by name.
                    if (order.getOrder_goods().size() == 1) {
                        Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
                        intent.putExtra("intent_key1", order.getOrder_goods().get(0));
                        intent.putExtra("intent_key2", order.getOrder_id());
                        intent.putExtra("intent_key3", order.getOrder_sn());
                        startActivity(intent);
                    } else {
                        // Names are filled in list order, so the dialog's which index maps back to
                        // the same entry of getOrder_goods.
                        String[] goods = new String[order.getOrder_goods().size()];
                        int index = 0;
                        for (OrderGoodsEntity entity : order.getOrder_goods()) {
                            goods[index++] = entity.getGoods_name();
                        }
                        ViewUtil.showArrayDialog(getActivity(), getActivity().getResources()
                                .getString(R.string.choose_goods_id_dialog_title), goods, new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OrderGoodsEntity entity = order.getOrder_goods().get(which);
                                Intent intent = new Intent(getActivity(), AfterSaleActivity.class);
                                intent.putExtra("intent_key1", entity);
                                intent.putExtra("intent_key2", order.getOrder_id());
                                intent.putExtra("intent_key3", order.getOrder_sn());
                                startActivity(intent);
                            }
                        });
                    }
                }

                @Override
                public void contactService(OrderEntity order) {
                    // Builds the client info for the chat screen: the logged-in user name, plus
                    // the entity's toString text, which carries the order number and the aftersale
                    // group.
                    CustomerServiceEntity serviceEntity = new CustomerServiceEntity();
                    serviceEntity.setUser_name(MWApplication.getInstance().getLoginInfo().userName);
                    serviceEntity.setOrderSn(order.getOrder_sn());
                    serviceEntity.setCustomer_group("aftersale");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", serviceEntity.getUser_name());
                    map.put("comment", serviceEntity.toString());

                    Intent intent = new MQIntentBuilder(getActivity())
                            .setClientInfo(map)
                            .setScheduledAgent("YOUR_MEIQIA_ID")
                            .setScheduleRule(MQScheduleRule.REDIRECT_ENTERPRISE)
                            .build();
                    getActivity().startActivity(intent);
                }

                @Override
                public void toComment(OrderEntity order) {
                    // Request code 1 matches the check in onActivityResult. Goods whose is_reviews
                    // is "1" open nothing, so choosing an already reviewed good does nothing.
                    if (order.getOrder_goods().size() == 1) {
                        if (!"1".equals(order.getIs_reviews())) {
                            Intent intent = new Intent(getActivity(), GoodsCommentActivity.class);
                            intent.putExtra("intent_key1", order.getOrder_goods().get(0));
                            intent.putExtra("intent_key2", order.getOrder_id());
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        ViewUtil.showListDialog(getActivity(), getActivity().getResources()
                                .getString(R.string.choose_goods_id_dialog_title), order.getOrder_goods(), new
                                DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OrderGoodsEntity entity = order.getOrder_goods().get(which);
                                if (!"1".equals(entity.getIs_reviews())) {
                                    Intent intent = new Intent(getActivity(), GoodsCommentActivity.class);
                                    intent.putExtra("intent_key1", entity);
                                    intent.putExtra("intent_key2", order.getOrder_id());
                                    startActivityForResult(intent, 1);
                                }
                            }
                        });
                    }
                }

                @Override
                public void viewLogistics(OrderEntity order) {
                    // Passes the order id and the order's to_buyer value to the logistics screen
                    // under intent_key1 and intent_key2.
                    getActivity().startActivity(new Intent(getActivity(), LogisticsForOrderActivity.class)
                            .putExtra("intent_key1", order.getOrder_id())
                            .putExtra("intent_key2", order.getTo_buyer()));
                }
            });
            orderRV.setAdapter(orderAdapter);

            // The listener only decides whether to fetch; loadMore's cleanup hook ends the loading
            // state after a fetch.
            loadMoreListener = new LoadMoreScrollListener();
            loadMoreListener.setListener(new LoadMoreScrollListener.LoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreScrollListener lms) {
                    // only load more after the first page and while the last page was full
                    if (currentPage != firstPage) {
                        // Example with pageSize 10: the first refresh returns 10 rows, so
                        // currentPage is 2 and lastLoadedCount 10, and a scroll fetches page 2; if
                        // that returns 4 rows, lastLoadedCount is 4 and later scrolls just stop
                        // loading.
                        if (lastLoadedCount == pageSize) {
                            loadMore();
                        } else {
                            lms.stopLoading();
                        }
                    } else {
                        lms.stopLoading();
                    }
                }
            });
            orderRV.addOnScrollListener(loadMoreListener);

            emptyView = rootView.findViewById(R.id.no_data);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    // Tapping the empty state swaps back to the list and retries page one;
                    // refreshOrders shows the empty view again if the result is still empty.
                    currentPage = firstPage;
                    emptyView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshOrders();
                }
            });
            // This empty state shows only the prompt text; the image and the shopping link are
            // hidden.
            ImageView promptImage = (ImageView) rootView.findViewById(R.id.prompt_image);
            promptImage.setVisibility(View.GONE);
            TextView prompt = (TextView) rootView.findViewById(R.id.prompt);
            prompt.setText(promptText);
            View shopping = rootView.findViewById(R.id.shopping);
            shopping.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the review screen opened by toComment; only a RESULT_OK return
        // triggers the user-info broadcast and a reload from page one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getActivity().sendBroadcast(new Intent("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO"));
            currentPage = firstPage;
            refreshOrders();
        }
    }

    /**
     * Offers the order's payment methods in a chooser; payWays is filled index for index from
     * getPaylist, so which selects the matching entry. The method marked selected (getSelected()
     * == 1) pays at once; any other goes through changePayment, which switches the order's method
     * on the server before paying.
     */
    private void showPayWayDialog(final GetPaymentListResEntity paymentListResEntity, final OrderEntity orderEntity) {
        CharSequence[] payWays = new CharSequence[paymentListResEntity.getPaylist().size()];
        for (int i = 0; i < paymentListResEntity.getPaylist().size(); i++) {
            CartPaymentEntity payment = paymentListResEntity.getPaylist().get(i);
            payWays[i] = payment.getPay_name();
        }
        ViewUtil.showArrayDialog(getActivity(), getResources().getString(R.string.choose_pay_way_dialog_title),
                payWays,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final CartPaymentEntity payment = paymentListResEntity.getPaylist().get(which);
                        if (payment.getSelected() == 1) {
                            payOrder(orderEntity, payment);
                        } else {
                            changePayment(orderEntity, payment);
                        }
                    }
                });
    }

    /**
     * Switches the order to the chosen method, then reloads the list and pays with the pay_code
     * the server now reports for that order. The change and the reload form one chain, so the
     * reload runs only after the change succeeds, and one loading dialog covers both.
     */
    private void changePayment(final OrderEntity orderEntity, CartPaymentEntity payment) {
        if (changePaymentSubscription != null && !changePaymentSubscription.isUnsubscribed()) {
            changePaymentSubscription.unsubscribe();
        }
        final Dialog dialog = new LoadingDialog(getActivity());
        final OrderService orderService = ApiClientFactory.createService(OrderService.class);
        changePaymentSubscription = orderService.changeOrderPayment(orderEntity.getOrder_id(), payment.getPay_id())
                .subscribeOn(Schedulers.io())
                .map(new HttpResultFunc<NoOutputEntity>())
                .flatMap(new Func1<NoOutputEntity, Observable<OrderGetOrderListResEntity>>() {
                    @Override
                    public Observable<OrderGetOrderListResEntity> call(NoOutputEntity noOutputEntity) {
                        // reload every page loaded so far in a single request
                        int page = (int) Math.ceil(orderAdapter.getItemCount() / (double) pageSize) * pageSize;
                        // Requests page one with a size of whole loaded pages: with 23 rows and
                        // pageSize 10 the line above gives ceil(2.3) = 3, times 10 = 30. The int
                        // cast applies to the ceil result before the multiplication.
                        return orderService.getOrderList(firstPage, firstPage, page, orderStatus);
                    }
                })
                .map(new HttpResultFunc<OrderGetOrderListResEntity>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DialogSubscribeAction(dialog))
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        subscriptions.remove(changePaymentSubscription);
                        changePaymentSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<OrderGetOrderListResEntity>() {
                    @Override
                    public void onNext(OrderGetOrderListResEntity orderResEntity) {
                        // The reloaded rows go to the adapter, then the order being paid is looked
                        // up by id; if it is absent or its pay_code is neither alipay nor wxpay,
                        // no payment starts.
                        orderAdapter.setItems(orderResEntity.getOrders().getList(), true);
                        OrdersFrameEntity orders = orderResEntity.getOrders();
                        for (int i = 0; i < orders.getList().size(); i++){
                            OrderEntity order = orders.getList().get(i);
                            if (orderEntity.getOrder_id().equals(order.getOrder_id())) {
                                if ("alipay".equals(order.getPay_code())) {
                                    payAlipay(order.getOrder_id());
                                } else if ("wxpay".equals(order.getPay_code())) {
                                    payWechat(order.getOrder_id());
                                }
                                break;
                            }
                        }
                    }
                });
        subscriptions.add(changePaymentSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(changePaymentSubscription));
    }

    /**
     * Fetches the payment payload and runs the Alipay PayTask with its code. The PayTask call sits
     * in a map before observeOn, so it runs on the new background thread and not on the main
     * thread. No loading dialog is shown.
     */
    private void payAlipay(String paymentId) {
        if (alipaySubscription != null && !alipaySubscription.isUnsubscribed()) {
            alipaySubscription.unsubscribe();
        }
        alipaySubscription = ApiClientFactory.createService(OrderService.class).paymentPay(paymentId)
                .subscribeOn(Schedulers.newThread())
                .map(new HttpResultFunc<PaymentEntity>())
                .map(new Func1<PaymentEntity, PayResult>() {
                    @Override
                    public PayResult call(PaymentEntity paymentEntity) {
                        PayTask alipay = new PayTask(getActivity());
                        String result = alipay.pay(paymentEntity.getPay().getAlipay().getCode(), true);
                        return new PayResult(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        subscriptions.remove(alipaySubscription);
                        alipaySubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<PayResult>() {
                    @Override
                    public void onNext(PayResult payResult) {
                        // Only the status string "9000" takes the success toast; any other status
                        // shows the result's memo as an error.
                        if (payResult.getResultStatus().equals("9000")) {
                            SuccessToast.showAtBottom(getActivity(), "支付成功");
                        } else {
                            ErrorToast.showAtBottom(getActivity(), payResult.getMemo());
                        }
                        // The host activity is finished whatever the payment status was.
                        getActivity().finish();
                    }
                });
        subscriptions.add(alipaySubscription);
    }

    /**
     * Shared by refresh and load-more. A non-empty page records its size, advances currentPage and
     * appends the rows; an empty one sets lastLoadedCount to 0 and leaves the page unchanged, so
     * the load-more check stops fetching.
     */
    private void appendOrders(OrderGetOrderListResEntity orderResEntity) {
        OrdersFrameEntity orders = orderResEntity.getOrders();
        if (orders.getList() != null && orders.getList().size() != 0) {
            lastLoadedCount = orders.getList().size();
            currentPage++;
            orderAdapter.addItems(orders.getList());
        } else {
            lastLoadedCount = 0;
        }
    }

    /**
     * Builds, without subscribing, the list request for currentPage. The page number is read when
     * this method is called, so callers set currentPage first. HttpResultFunc runs on the main
     * thread because it follows observeOn.
     */
    private Observable<OrderGetOrderListResEntity> fetchOrders() {
        return ApiClientFactory.createService(OrderService.class)
                .getOrderList(firstPage, currentPage, pageSize, orderStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<OrderGetOrderListResEntity>());
    }


    /**
     * Pays with the method already set on the order, dispatching on the chosen entry's pay_code;
     * any other code does nothing.
     */
    private void payOrder(OrderEntity orderEntity, CartPaymentEntity payment) {
        if ("alipay".equals(payment.getPay_code())) {
            payAlipay(orderEntity.getOrder_id());
        } else if ("wxpay".equals(payment.getPay_code())) {
            payWechat(orderEntity.getOrder_id());
        }
    }

    /**
     * Fetches a product by id behind a loading dialog and opens its detail screen with the
     * returned goods under intent_key1.
     */
    private void loadProductInfo(String goodsId) {
        final Dialog dialog = new LoadingDialog(getActivity());
        final GoodsService goodsService = ApiClientFactory.createService(GoodsService.class);
        if (productInfoSubscription != null && !productInfoSubscription.isUnsubscribed()) {
            productInfoSubscription.unsubscribe();
        }
        productInfoSubscription = goodsService.getProductInfo(goodsId)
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
                        subscriptions.remove(productInfoSubscription);
                    }
                })
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity result) {
                        final GoodsJaneEntity goods = result.getGoods();
                        final Intent intent = new Intent(getActivity(), GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", goods);
                        getActivity().startActivity(intent);
                    }
                });
        subscriptions.add(productInfoSubscription);
        dialog.setOnCancelListener(new DialogCancelListener(productInfoSubscription));
    }

    /**
     * Appends the next page. The cleanup hook stops the load-more indicator whether the request
     * succeeds, fails or is cancelled, so the listener can fire again later.
     */
    private void loadMore() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }

        Observable<OrderGetOrderListResEntity> fetchOrders = fetchOrders();
        loadSubscription = fetchOrders
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadMoreListener.stopLoading();
                        subscriptions.remove(loadSubscription);
                        loadSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<OrderGetOrderListResEntity>() {
                    @Override
                    public void onNext(OrderGetOrderListResEntity orderResEntity) {
                        appendOrders(orderResEntity);
                    }
                });
        subscriptions.add(loadSubscription);
    }

    /**
     * Shows an error toast if the WeChat app is missing; otherwise fetches the payment payload and
     * copies its fields into a PayReq for the SDK. timeStamp goes through String.valueOf because
     * PayReq holds it as a string.
     */
    private void payWechat(String paymentId) {
        if (!wxApi.isWXAppInstalled()) {
            ErrorToast.makeText(getActivity(), "您没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            if (wxpaySubscription != null && !wxpaySubscription.isUnsubscribed()) {
                wxpaySubscription.unsubscribe();
            }
            wxpaySubscription = ApiClientFactory.createService(OrderService.class).paymentPay(paymentId)
                    .subscribeOn(Schedulers.newThread())
                    .map(new HttpResultFunc<PaymentEntity>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            subscriptions.remove(wxpaySubscription);
                            wxpaySubscription = null;
                        }
                    })
                    .subscribe(new MWUISubscriber<PaymentEntity>() {
                        @Override
                        public void onNext(PaymentEntity paymentEntity) {
                            WeChatPayEntity wxpay = paymentEntity.getPay().getWxpay();

                            PayReq request = new PayReq();
                            request.appId = wxpay.getAppid();
                            request.partnerId = wxpay.getPartnerid();
                            request.prepayId = wxpay.getPrepayid();
                            request.nonceStr = wxpay.getNoncestr();
                            request.timeStamp = String.valueOf(wxpay.getTimestamp());
                            request.packageValue = wxpay.getPackageValue();
                            request.sign = wxpay.getSign();
                            wxApi.sendReq(request);
                            // The activity is finished right after the request is handed to the
                            // SDK, and onError below finishes it too, after the default error
                            // handling.
                            getActivity().finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            getActivity().finish();
                        }
                    });
            subscriptions.add(wxpaySubscription);
        }
    }

    /**
     * Reloads from currentPage, which every caller resets to firstPage first. refreshComplete in
     * the cleanup hook stops the header animation after success, error or cancel.
     */
    private void refreshOrders() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        Observable<OrderGetOrderListResEntity> fetchOrders = fetchOrders();
        refreshSubscription = fetchOrders
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        refreshLayout.refreshComplete();
                        subscriptions.remove(refreshSubscription);
                        refreshSubscription = null;
                    }
                })
                .subscribe(new MWUISubscriber<OrderGetOrderListResEntity>() {
                    @Override
                    public void onNext(OrderGetOrderListResEntity orderResEntity) {
                        OrdersFrameEntity orders = orderResEntity.getOrders();
                        // Old rows are cleared only when the new result has rows; appendOrders
                        // then moves currentPage from 1 to 2. An empty result hides the list and
                        // shows the empty view instead.
                        if (orders.getList() != null && orders.getList().size() != 0) {
                            orderAdapter.clearItems();
                            appendOrders(orderResEntity);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                });
        subscriptions.add(refreshSubscription);
    }

}
