/*
 * Handles only the broadcast sent when the user opens a JPush notification, and routes on its JSON
 * extras. Each recognised key in the extras starts its own page with the key's value, so one
 * payload with several keys can open several pages in iteration order. An "mwarticle" key ends
 * handling as soon as it is seen, whether its page opens or not. Empty extras ("{}") open the main
 * sliding-menu screen. Goods keys first fetch product info on an IO thread and open the goods page
 * only after a successful response on the main thread.
 */
package com.brivavo.buyinhand.receiver;

import rx.schedulers.Schedulers;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.brivavo.buyinhand.activity.ArticleActivity;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.PreferentialActivity;
import com.brivavo.buyinhand.activity.ShareWebViewActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.activity.SpreadActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.util.UrlRouter;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.GoodsJaneEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import java.net.URI;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 处理极光推送通知的点击，按附加字段打开对应页面
 */
public class JpushMwReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other broadcast action is ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The literal "{}" means the push carried no routing data, which leads to the home
            // screen in the else branch.
            if (!"{}".equals(bundle.getString(JPushInterface.EXTRA_EXTRA))) {

                String result = bundle.getString(JPushInterface.EXTRA_EXTRA);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Unrecognised keys are skipped; each recognised key launches a page
                    // independently of the others.
                    Iterator it = obj.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // Any JSON value type is turned into text, so a numeric id such as 42
                        // becomes "42".
                        String value = obj.get(key).toString();
                        if (key.equals("mweb")) {
                            Intent news = new Intent(context, UrlWebViewActivity.class);
                            news.putExtra("intent_key1", value);
                            // NEW_TASK lets the activity start from the receiver's non-activity
                            // context; CLEAR_TOP removes activities above an existing instance of
                            // the target.
                            news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(news);
                        } else if (key.equals("mwcoupon")) {
                            Intent news = new Intent(context, PreferentialActivity.class);
                            news.putExtra("intent_key1", value);
                            news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(news);
                        } else if (key.equals("mwgoods")) {
                            // Goods pages need product data first, so this starts a network
                            // request and returns at once.
                            openProductGoods(value, context);
                        } else if (key.equals("mwarticle")) {
                            try {
                                ArticleEntity article = new ArticleEntity();
                                article.setLink_url(value);
                                // Derives the id from the URL path, e.g. "/news/article-123.html"
                                // splits at "." to "/news/article-123", then at "-" to give "123".
                                String path = new URI(value).getPath();
                                String id = path.split("\\.")[0];
                                id = id.split("-")[1];
                                article.setArticle_id(id);

                                Intent news = new Intent(context, ArticleActivity.class);
                                news.putExtra("intent_key1", article);
                                news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(news);
                                // Returning here stops the loop, so keys after the article key are
                                // never handled.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else if (key.equals(UrlRouter.activityScheme)) {
                            Intent news = new Intent(context, SpreadActivity.class);
                            news.putExtra("intent_key1", value);
                            news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(news);
                        } else if (key.equals(UrlRouter.couponListScheme)) {
                            // The coupon list needs a logged-in user; with no login info the login
                            // screen opens instead.
                            if (MWApplication.getInstance().getLoginInfo() == null) {
                                Intent news = new Intent(context, NewLoginActivity.class);
                                news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(news);
                            } else {
                                Intent news = new Intent(context, PreferentialActivity.class);
                                news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(news);
                            }
                        } else if (key.equals(UrlRouter.miaohuiScheme)) {
                            // This route ignores the value and just opens the share web view.
                            Intent news = new Intent(context, ShareWebViewActivity.class);
                            news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(news);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Intent news = new Intent(context, SlidingMenuFragmentActivity.class);
                news.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(news);
            }
        }
    }

    /**
     * Requests product info for the id in value on an IO thread and delivers the result on the
     * main thread. HttpResultFunc runs after observeOn, on the main thread, and turns non-1 result
     * codes into errors, so onNext only sees successful responses. The context is final so the
     * callback can start the activity later.
     */
    private void openProductGoods(String value, final Context context) {
        ApiClientFactory.createService(GoodsService.class).getProductInfo(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    private void startGoodsActivity(GoodsGetProductInfoResEntity product) {
                        // Only the goods part of the response is passed to the goods page.
                        final GoodsJaneEntity entity = product.getGoods();

                        Intent intent = new Intent(context, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", entity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNext(GoodsGetProductInfoResEntity goodsGetProductInfoResEntity) {
                        startGoodsActivity(goodsGetProductInfoResEntity);
                    }
                });
    }
}
