/*
 * Wires a WebView so that links with custom mw schemes act in the app instead of loading. attach
 * stores the host activity and installs UrlLoadingClient, so it must run before any link is
 * handled. mwgoods links fetch product info on an IO thread and open the goods screen on the main
 * thread, and mwcoupon opens the coupon screen directly. Four other schemes go to the optional
 * UrlActionListener. The one in-flight request is kept in subscription and registered with the
 * activity.
 */
package com.brivavo.buyinhand.util;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivavo.buyinhand.activity.BaseActivity;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.PreferentialActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;

import rx.Observable;
import rx.Subscription;

public class WebViewHelper {

    /**
     * The single pending product request; null when none is running.
     */
    private Subscription subscription;
    private BaseActivity activity;
    private UrlActionListener listener;

    public void attach(WebView webView, BaseActivity activity) {
        this.activity = activity;
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new UrlLoadingClient());
    }

    public void setListener(UrlActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only one product request is tracked: a pending one is handed to the activity's
     * removeSubscription before the field is replaced. This runs on the UI thread and results are
     * observed on the main thread, so no callback can run before addSubscription below registers
     * the new subscription.
     */
    private void loadProductInfo(String productId) {
        Observable<GoodsGetProductInfoResEntity> observable = ApiClientFactory.createService(GoodsService.class).getProductInfo(productId);
        if (subscription != null) {
            activity.removeSubscription(subscription);
        }
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the field marks that nothing is pending, so the next request
                        // skips the removal step.
                        activity.removeSubscription(subscription);
                        subscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.removeSubscription(subscription);
                        subscription = null;
                    }

                    @Override
                    public void onNext(GoodsGetProductInfoResEntity r) {
                        openGoodsActivity(r);
                    }

                    public void openGoodsActivity(GoodsGetProductInfoResEntity response) {
                        GoodsJaneEntity entity = response.getGoods();
                        Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", entity);
                        // With CLEAR_TOP, if the goods screen is already in the task, the
                        // activities above it are cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                });
        activity.addSubscription(subscription);
    }

    class UrlLoadingClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the URL because the app handled it; false
         * lets the WebView load it. Links with any other scheme, including http, are left to the
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("mwgoods")) {
                loadProductInfo(uri.getHost());
            } else if (uri.getScheme().equals("mwcoupon")) {
                Intent intent = new Intent(activity, PreferentialActivity.class);
                intent.putExtra("intent_key1", uri.getHost());
                activity.startActivity(intent);
            } else if (uri.getScheme().equals("mwchecklogin")) {
                // pass everything after "scheme://"
                if (listener == null || !listener.onCheckLogin(url.substring(("mwchecklogin".length() + 3)))) {
                    result = false;
                }
            } else if (uri.getScheme().equals("mwhome")) {
                if (listener == null || !listener.onHome(uri.getHost())) {
                    result = false;
                }
            } else if (uri.getScheme().equals("mwcouponlist")) {
                if (listener == null || !listener.onCouponList(uri.getHost())) {
                    result = false;
                }
            } else if (uri.getScheme().equals("mwcheckmore")) {
                // Same cut with an 11-character scheme, so the first 14 characters are dropped.
                if (listener == null || !listener.onCheckMore(url.substring(("mwcheckmore".length() + 3)))) {
                    result = false;
                }
            } else {
                result = false;
            }

            return result;
        }
    }

    /**
     * Callbacks for in-page actions: returning true marks the link as handled so the WebView skips
     * it, and false lets it load.
     */
    public interface UrlActionListener {
        boolean onCheckLogin(String brandId);

        boolean onCheckMore(String brandId);

        boolean onHome(String brandId);

        boolean onCouponList(String brandId);
    }

}
