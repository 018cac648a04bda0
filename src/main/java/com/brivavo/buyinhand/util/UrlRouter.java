/*
 * Splits an app link into its scheme and the value after "://", then starts one screen per scheme.
 * Depending on the scheme, the screen gets the value, the whole link, or nothing as its extra.
 * Most schemes start their screen at once. Product links first fetch the product over the network
 * and open the page from the reply. Article links parse an id out of the value before starting.
 * The three public scheme fields are read at call time, so whatever they hold then decides which
 * links match, and all matching is exact and case-sensitive.
 */
package com.brivavo.buyinhand.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivavo.buyinhand.activity.ArticleActivity;
import com.brivavo.buyinhand.activity.CoolListActivity;
import com.brivavo.buyinhand.activity.GoodsListActivity;
import com.brivavo.buyinhand.activity.GoodsNewJaneActivity;
import com.brivavo.buyinhand.activity.NewLoginActivity;
import com.brivavo.buyinhand.activity.PreferentialActivity;
import com.brivavo.buyinhand.activity.ShareWebViewActivity;
import com.brivavo.buyinhand.activity.SlidingMenuFragmentActivity;
import com.brivavo.buyinhand.activity.SpreadActivity;
import com.brivavo.buyinhand.activity.UrlWebViewActivity;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.goods.GoodsService;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.GoodsGetProductInfoResEntity;
import com.brivavo.buyinhand.entity.NavigatorEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.widget.MWApplication;

import java.net.URI;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opens the screen an app link names (ads, promotions, pop-ups, the drawer's side ad). A link is
 * "scheme://value"; the schemes are the ones the push receiver and the web pages use. http(s)
 * links open in the in-app browser. Unknown schemes do nothing.
 */
public class UrlRouter {

    /** 专题活动: value "topicID=<id>" or "typeID=<id>", opens SpreadActivity */
    public static String activityScheme = "mwactivity";
    /** 优惠券列表 (needs login) */
    public static String couponListScheme = "mwcouponlist";
    /** 分享有奖 page */
    public static String miaohuiScheme = "mwmiaohui";

    public static void route(Activity activity, String url) {
        // A null activity, an empty link, or a link without "://" is ignored silently.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        int index = url.indexOf("://");
        if (index < 0) {
            return;
        }
        String scheme = url.substring(0, index);
        // everything after "scheme://"
        String value = url.substring(index + 3);

        // Web links pass the whole link, scheme included, as the page to load.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Intent intent = new Intent(activity, UrlWebViewActivity.class);
            intent.putExtra("intent_key1", url);
            activity.startActivity(intent);
        } else if ("mweb".equals(scheme)) {
            Intent intent = new Intent(activity, UrlWebViewActivity.class);
            // Here only the value goes to the browser, so the value must be a complete address by
            // itself.
            intent.putExtra("intent_key1", value);
            activity.startActivity(intent);
        } else if ("mwgoods".equals(scheme)) {
            openGoods(activity, value);
        } else if ("mwgoodscat".equals(scheme) || "mwgoodstag".equals(scheme)) {
            Intent intent = new Intent(activity, GoodsListActivity.class);
            // Category, tag and 360/3D list screens get the whole link, scheme included, inside a
            // NavigatorEntity, not the value alone.
            intent.putExtra("intent_key1", toNavigator(url));
            activity.startActivity(intent);
        } else if ("mw360list".equals(scheme) || "mw3dlist".equals(scheme)) {
            Intent intent = new Intent(activity, CoolListActivity.class);
            intent.putExtra("intent_key1", toNavigator(url));
            activity.startActivity(intent);
        } else if ("mwarticle".equals(scheme)) {
            openArticle(activity, value);
        } else if ("mwcoupon".equals(scheme)) {
            Intent intent = new Intent(activity, PreferentialActivity.class);
            // A single coupon passes its value. The coupon list below starts the same screen with
            // no extra.
            intent.putExtra("intent_key1", value);
            activity.startActivity(intent);
        } else if (couponListScheme.equals(scheme)) {
            // the coupon list needs a login
            if (MWApplication.getInstance().getLoginInfo() == null) {
                activity.startActivity(new Intent(activity, NewLoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity, PreferentialActivity.class));
            }
        } else if (activityScheme.equals(scheme)) {
            Intent intent = new Intent(activity, SpreadActivity.class);
            intent.putExtra("intent_key1", value);
            activity.startActivity(intent);
        } else if (miaohuiScheme.equals(scheme)) {
            activity.startActivity(new Intent(activity, ShareWebViewActivity.class));
        } else if ("mwhome".equals(scheme)) {
            Intent intent = new Intent(activity, SlidingMenuFragmentActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward and closes the
            // screens above it, instead of stacking a new home screen on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Only the URL is filled in. No other field of the entity is set here.
     */
    private static NavigatorEntity toNavigator(String url) {
        NavigatorEntity navigator = new NavigatorEntity();
        navigator.setUrl(url);
        return navigator;
    }

    /**
     * The product page needs the goods entity, so the product info is fetched first and the page
     * opens when it arrives.
     */
    private static void openGoods(final Activity activity, String goodsId) {
        // The request runs on the io scheduler. The reply comes back on the main thread, where
        // starting an activity is allowed, and HttpResultFunc maps it there before onNext sees it.
        ApiClientFactory.createService(GoodsService.class).getProductInfo(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsGetProductInfoResEntity>())
                .subscribe(new MWUISubscriber<GoodsGetProductInfoResEntity>() {
                    @Override
                    public void onNext(GoodsGetProductInfoResEntity product) {
                        // The page opens only when a reply arrives. The activity passed in is held
                        // by this subscriber until then, and no failure handler is overridden
                        // here.
                        Intent intent = new Intent(activity, GoodsNewJaneActivity.class);
                        intent.putExtra("intent_key1", product.getGoods());
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * The value is the article's page URL; its id sits in the path between the first "-" and the
     * first ".", e.g. "/article-123.html" gives "123".
     */
    private static void openArticle(Activity activity, String link) {
        try {
            ArticleEntity article = new ArticleEntity();
            article.setLink_url(link);
            // A link that is not a valid URI throws URISyntaxException, which is caught below, so
            // nothing opens.
            String path = new URI(link).getPath();
            // Example: path "/article-123.html" splits at "." into "/article-123", then at "-"
            // into "/article" and "123". A path with no "-" throws at index 1 and opens nothing,
            // and "/a-b-12.html" would give "b".
            String id = path.split("\\.")[0];
            id = id.split("-")[1];
            article.setArticle_id(id);

            Intent intent = new Intent(activity, ArticleActivity.class);
            intent.putExtra("intent_key1", article);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any parsing failure is printed and swallowed, so a bad article link simply does
            // nothing.
            e.printStackTrace();
        }
    }
}
