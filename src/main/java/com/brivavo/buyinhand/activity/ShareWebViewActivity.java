/*
 * Hosts the web page of a share-for-reward campaign and turns the page's share requests into posts
 * to WeChat, Weibo, QQ and QZone. initViews registers a broadcast receiver and wires the WebView
 * helper and the JavaScript bridge. It then calls loadShareUrl, which loads the page and, for a
 * logged-in user, fetches a recommend code in the background. The page calls JSOperation.share
 * with JSON, and every share path builds its title, text, image and link from the parsed
 * ShareEntity and the recommend code. Each share dispatch, and each matching broadcast, asks the
 * bonus service for a reward, and ShareSDK results come back as toasts through the handler.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ShareAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.bonus.BonusService;
import com.brivavo.buyinhand.application.user.UserService;
import com.brivavo.buyinhand.util.AppVersion;
import com.brivavo.buyinhand.util.BitmapUtil;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.WebViewHelper;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.RecommendCodeEntity;
import com.brivavo.buyinhand.entity.ShareEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.MWApplication;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * 类 名 称：ShareWebViewActivity
 * 功 能：分享有奖
 */
public class ShareWebViewActivity extends HeaderBaseActivity implements View.OnClickListener ,PlatformActionListener,WebViewHelper.UrlActionListener,
        ShareAppDialogFragment.OnShareButtonListener{

    private WebView webView;
    /**
     * Created with the activity, so it is bound to the main thread's looper, and the ShareSDK
     * callbacks post here to show their toasts on that thread. what 0 is success, 1 is failure and
     * 2 is cancel; any other value shows nothing.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    SuccessToast.showAtBottom(activity, getResources().getString(R.string.share_success));
                    break;
                case 1:
                    ErrorToast.showAtBottom(activity, getResources().getString(R.string.share_fail));
                    break;
                case 2:
                    ErrorToast.showAtBottom(activity, getResources().getString(R.string.share_cancel));
                    break;
            }
        }
    };

    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private ShareReceiver receiver;
    private IWXAPI wxApi;
    /**
     * Last share data the page sent; it is null until the page first calls share, which is why the
     * dialog's click handler checks it.
     */
    private ShareEntity shareEntity;
    /**
     * The pending WeChat thumbnail pipeline, also held in the activity's subscriptions; it is
     * reset to null when unsubscribed.
     */
    private rx.Subscription subscription;
    /**
     * Set by showShareDialog; the dialog's click handlers read it at click time, after it has been
     * assigned.
     */
    private Dialog dialog;
    /**
     * Null until the recommend-code request succeeds; while it is null, share links go out without
     * a recCode parameter.
     */
    private RecommendCodeEntity recommendCode;
    /**
     * URL kept across the login round trip so that onActivityResult can open it.
     */
    private String pendingUrl = null;

    /**
     * Exposed to the page as the JavaScript object named ad in initViews.
     */
    class JSOperation{
        /**
         * Picks the target from the index in the JSON: below 1 opens the share dialog, 1 posts to
         * a WeChat chat, 2 to WeChat Moments, and 3 opens the face-to-face panel. Any larger index
         * does nothing, so index 0 shows the dialog while index 4 is ignored.
         */
        @JavascriptInterface
        public void share(final String dataForShare) {
            // The bridge calls in on a WebView thread; dialogs and requests are made on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Gson rj = new Gson();
                    // Replaces the previous share data, so later dialog clicks use this payload.
                    shareEntity = rj.fromJson(dataForShare, ShareEntity.class);

                    if(shareEntity.getIndex() < 1) {
                        showShareDialog();
                    }
                    else if(shareEntity.getIndex() == 1) {
                        shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                        // The bonus is requested as soon as the post is dispatched, before the
                        // outcome of the share is known.
                        reportShareBonus();

                    }
                    else if(shareEntity.getIndex() == 2) {
                        shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                        reportShareBonus();
                    }
                    else if(shareEntity.getIndex() == 3){
                        ShareAppDialogFragment f = new ShareAppDialogFragment();
                        Bundle args = new Bundle();
                        // The panel shows the user's recommend code, or a fixed slogan when none
                        // has been fetched.
                        if(recommendCode == null)
                            args.putString("RECOMMEND", "发现创意 乐享生活");
                        else
                            args.putString("RECOMMEND", recommendCode.getRecommend_code());
                        // With link_url "/promo" and code "AB12" the panel gets
                        // "/promo?recCode=AB12"; without a code it gets "/promo" unchanged.
                        args.putString("URL", recommendCode == null? shareEntity.getLink_url() : shareEntity.getLink_url() + "?recCode=" + recommendCode.getRecommend_code());
                        f.setArguments(args);
                        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BrivaVoDialog);
                        f.show(getFragmentManager(), "dialog");
                    }
                }
            });
        }
    }

    /**
     * Lets another component trigger the share bonus by sending the FILTER_SHARE_ACTIVITY
     * broadcast.
     */
    private class ShareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY")) {
                reportShareBonus();
            }
        }
    }

    /**
     * Loads a thumbnail for the current share image, then sends the WeChat message for the given
     * scene. Glide's get() blocks, so the download runs on a new thread and the send moves back to
     * the main thread.
     */
    private void shareToWeChat(final int flag){

        // A still-active earlier request is dropped from the subscriptions collection before the
        // field is overwritten.
        if(subscription != null && !subscription.isUnsubscribed())
            subscriptions.remove(subscription);
        subscription = createImageObservable(shareEntity.getImage()).subscribeOn(Schedulers.newThread()).map(new Func1<String, Bitmap>() {
            @Override
            public Bitmap call(String imgUrl) {
                Bitmap bmpIcon = null;
                try {
                    // Fetches a 100 by 100 center-cropped bitmap and bypasses the memory cache;
                    // any failure is printed and leaves null.
                    bmpIcon = Glide.with(ShareWebViewActivity.this).load(imgUrl).asBitmap().skipMemoryCache(true).centerCrop().into(100,100).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bmpIcon;
            }
        }).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                // Clears the field on unsubscribe so the next call starts from a clean state.
                subscriptions.remove(subscription);
                subscription = null;
            }
        }).subscribe(new MWUISubscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bmpIcon) {
                // Falls back to the app's round logo when the download failed, so the message
                // always carries a thumbnail.
                if(bmpIcon == null) {
                    bmpIcon = BitmapFactory.decodeResource(getResources(),R.drawable.round_logo);
                }
                sendWeChatMessage(bmpIcon,flag);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Builds a web-page message from shareEntity and sends it to WeChat; flag selects chat or
     * Moments.
     */
    private void sendWeChatMessage(Bitmap bmpIcon,int flag){

        WXWebpageObject webpageObj = new WXWebpageObject();
        // Same link rule as the other targets: recCode is appended only when a recommend code was
        // fetched.
        webpageObj.webpageUrl = recommendCode == null ? shareEntity.getLink_url() : shareEntity.getLink_url() + "?recCode=" + recommendCode.getRecommend_code();

        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getContent();

        msg.thumbData = BitmapUtil.compressBitmap(bmpIcon,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share_activity";
        req.message = msg;
        req.scene = flag;

        // When checkArgs rejects the request, nothing is sent and no error is shown.
        if (req.checkArgs()) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Emits the URL once to each subscriber, which gives shareToWeChat a stream to run the
     * download on another thread.
     */
    private Observable<String> createImageObservable(final String imgUrl){

        return rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(imgUrl);
            }
        });
    }

    /**
     * Opens the stored URL in a separate web view activity under the extra key intent_key1.
     */
    private void openPendingUrl(){
        Intent i = new Intent(ShareWebViewActivity.this,UrlWebViewActivity.class);
        i.putExtra("intent_key1", pendingUrl);
        startActivity(i);
    }

    /**
     * Sends the app headers with the first page load. The recommend code is fetched only for a
     * logged-in user and its errors are ignored, so recommendCode can stay null.
     */
    private void loadShareUrl(){
        webView.loadUrl(ApiClientFactory.getHost() + "/share", buildRequestHeaders());
        UserLoginInfoModel loginInfo = application.getLoginInfo();
        if(loginInfo != null)
            ApiClientFactory.createService(UserService.class).getRecommendCode().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RecommendCodeEntity>() {
                @Override
                public void onCompleted() {

                }
                @Override
                public void onError(Throwable e) {

                }
                @Override
                public void onNext(RecommendCodeEntity recommendCode) {
                    handleRecommendCode(recommendCode);
                }
            });
    }

    /**
     * Runs on the main thread; any share started before this runs goes out without a recCode.
     */
    private void handleRecommendCode(RecommendCodeEntity entity){
        recommendCode = entity;
    }

    /**
     * Requests the bonus for the key shareActivity; errors are ignored and any result is handled
     * on the main thread.
     */
    private void reportShareBonus(){

        ApiClientFactory.createService(BonusService.class).getBonusByKey("shareActivity").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NoOutputEntity>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

            }
            @Override
            public void onNext(NoOutputEntity noOutputEntity) {
                handleBonus(noOutputEntity);
            }
        });
    }

    /**
     * Only a non-empty tips message is shown; an empty or null one shows nothing.
     */
    private void handleBonus(NoOutputEntity entity){
        if(!TextUtils.isEmpty(entity.getTipsMsg()))
            SuccessToast.showAtBottom(ShareWebViewActivity.this, entity.getTipsMsg());
    }

    /**
     * Shares the title, link, text and image to QQ through ShareSDK; the result arrives in this
     * activity's onComplete, onError or onCancel.
     */
    private void shareToQq(){
        cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform.ShareParams();
        sp.setTitle(shareEntity.getTitle());
        sp.setTitleUrl(recommendCode == null ? shareEntity.getLink_url() : shareEntity.getLink_url() + "?recCode=" + recommendCode.getRecommend_code());
        sp.setText(shareEntity.getContent());
        sp.setImageUrl(shareEntity.getImage());

        Platform qzone = ShareSDK.getPlatform (activity,QQ.NAME);
        qzone.share(sp);
        qzone.setPlatformActionListener (this);
    }

    /**
     * Same parameters as shareToQq, sent to QZone.
     */
    private void shareToQZone(){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareEntity.getTitle());
        sp.setTitleUrl(recommendCode == null ? shareEntity.getLink_url() : shareEntity.getLink_url() + "?recCode=" + recommendCode.getRecommend_code());
        sp.setText(shareEntity.getContent());
        sp.setImageUrl(shareEntity.getImage());

        Platform qzone = ShareSDK.getPlatform (activity,QZone.NAME);
        qzone.share(sp);
        qzone.setPlatformActionListener (this);
    }

    /**
     * Weibo gets a single text made of the content directly followed by the link, with no
     * separator, so "Hi" and "/p" give "Hi/p".
     */
    private void shareToWeibo(){

        Platform.ShareParams sp = new Platform.ShareParams();

        String url = recommendCode == null ? shareEntity.getLink_url() : shareEntity.getLink_url() + "?recCode=" + recommendCode.getRecommend_code();
        sp.setText(shareEntity.getContent() + url);
        sp.setImageUrl(shareEntity.getImage());

        Platform weibo = ShareSDK.getPlatform (activity,SinaWeibo.NAME);
        weibo.share(sp);
        weibo.setPlatformActionListener (this);
    }

    /**
     * Builds and shows the bottom share sheet, with a first row of five targets and a second,
     * hidden row of four link actions.
     */
    private void showShareDialog(){

        View view = LayoutInflater.from(activity).inflate(R.layout.goods_jane_share_dialog,null);

        RecyclerView horizontalRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview_horizontal);
        RecyclerView secondRecyclerView = (RecyclerView)view.findViewById(R.id.second_recyclerview);
        Button cancelButton = (Button)view.findViewById(R.id.cancel_share);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //设置布局管理器
        horizontalRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The order of these icons and of the labels below must match the position checks in the
        // click listener, and both arrays must have the same length because the loop indexes both.
        Drawable[] drr = {//init pictures
                ContextCompat.getDrawable(this,R.drawable.share_apps_weixin),
                ContextCompat.getDrawable(this,R.drawable.share_apps_pengyouquan),
                ContextCompat.getDrawable(this,R.drawable.share_apps_weibo),
                ContextCompat.getDrawable(this,R.drawable.share_apps_qq),
                ContextCompat.getDrawable(this,R.drawable.share_apps_qzone)
        };

        String[] sa = {//init strings
                getResources().getString(R.string.weixin_friend),
                getResources().getString(R.string.weixin_friends_circle),
                getResources().getString(R.string.sina_weibo),
                getResources().getString(R.string.qq),
                getResources().getString(R.string.qzone)
        };

        List<ImageStringEntity> items = new ArrayList<>();
        for(int l=0;l<drr.length;l++){
            ImageStringEntity entity = new ImageStringEntity();
            entity.setDrawable(drr[l]);
            entity.setTitle(sa[l]);
            items.add(entity);
        }

        ShareAdapter horizontalAdapter = new ShareAdapter(this,items);
        //设置适配器
        horizontalRecyclerView.setAdapter(horizontalAdapter);
        horizontalAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses before dispatching. Nothing is shared if the page has not yet sent
                // share data, and then no bonus is requested either.
                dialog.dismiss();
                if(shareEntity != null){
                    if(position==0){//shareToWeChat
                        shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                    }
                    else if(position==1){//shareToFriends
                        shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                    }
                    else if(position==2){//shareToWeibo
                        shareToWeibo();
                    }
                    else if(position==3){//shareToQq
                        shareToQq();
                    }
                    else if(position==4){//shareToQZone
                        shareToQZone();
                    }
                    // Runs for every position while share data exists, after the share is
                    // dispatched.
                    reportShareBonus();
                }
            }
        });

        Drawable[] secondDraw = {//init second pictures
                ContextCompat.getDrawable(this,R.drawable.share_apps_link),
                ContextCompat.getDrawable(this,R.drawable.share_apps_email),
                ContextCompat.getDrawable(this,R.drawable.share_apps_massage),
                ContextCompat.getDrawable(this,R.drawable.share_apps_homepage)
        };

        String[] secondString = {//init second strings
                getResources().getString(R.string.copy_link),
                getResources().getString(R.string.send_email_to_friends),
                getResources().getString(R.string.short_message),
                getResources().getString(R.string.back_to_home)
        };

        List<ImageStringEntity> secondItems = new ArrayList<>();
        for(int l=0;l<secondDraw.length;l++){
            ImageStringEntity entity = new ImageStringEntity();
            entity.setDrawable(secondDraw[l]);
            entity.setTitle(secondString[l]);
            secondItems.add(entity);
        }

        ShareAdapter secondAdapter = new ShareAdapter(this,secondItems);
        //设置适配器
        secondRecyclerView.setAdapter(secondAdapter);


        secondAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only position 3 acts, by closing the activity; every click still dismisses the
                // dialog.
                if(position==0){//copyLink

                }
                else if(position==1){//sendEmail

                }
                else if(position==2){//sendMessage

                }
                else if(position==3){//backToHome
                    finish();
                }
                dialog.dismiss();
            }
        });

        // The second row is built and wired but kept GONE, so its items are not visible.
        secondRecyclerView.setVisibility(View.GONE);
        // The returned dialog is kept so the cancel button and the item handlers can dismiss it.
        dialog = DialogUtil.showBottomDialog(activity,view);
    }

    /**
     * Headers sent with every page load: platform, app version and, when logged in, the user id in
     * Base64 without line breaks. For example, userId "42" is sent as "NDI=".
     */
    private Map<String, String> buildRequestHeaders()
    {
        Map<String, String> ret = new HashMap<>();
        ret.put("platform", "android");
        ret.put("ver", AppVersion.getVersionName());
        UserLoginInfoModel userLoginInfo = application.getLoginInfo();
        if (userLoginInfo != null)
            ret.put("userID", Base64.encodeToString(userLoginInfo.userId.getBytes(), Base64.NO_WRAP));
        return ret;
    }

    @Override
    protected boolean shouldInit(Bundle bundle) {

        setContentView(R.layout.url_webview);
        if (!super.shouldInit(bundle))
            return false;

        initViews();
        return true;
    }

    @Override
    public boolean onCheckLogin(String url) {
        pendingUrl = url;
        if(MWApplication.getInstance().getLoginInfo() != null){
            openPendingUrl();
        }
        else {
            startActivityForResult(new Intent(ShareWebViewActivity.this, NewLoginActivity.class), 16);
        }
        return true;
    }

    @Override
    public boolean onCouponList(String url) {
        startActivity(new Intent(ShareWebViewActivity.this, PreferentialActivity.class));
        return true;
    }

    @Override
    public boolean onHome(String url) {
        finish();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        titleView.setText("分享有奖");
        rightButton.setText("分享");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    public boolean onCheckMore(String url) {
        webView.loadUrl(url, buildRequestHeaders());
        return true;
    }

    /**
     * The helper and the bridge are attached before loadShareUrl, so the first page already has
     * them.
     */
    protected void initViews() {

        receiver = new ShareReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY");
        registerReceiver(receiver, intentFilter);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        webView = (WebView)findViewById(R.id.webview);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);

        WebViewHelper helper = new WebViewHelper();
        helper.setListener(this);
        helper.attach(webView, activity);
        // The page reaches JSOperation as window.ad, and only methods marked @JavascriptInterface
        // can be called from it.
        webView.addJavascriptInterface(new JSOperation(), "ad");
        final ProgressBar p = (ProgressBar) findViewById(R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Hides the bar at 100 and otherwise shows it and sets the value; for example, 40
                // makes it visible at 40, and a later 100 hides it.
                if (newProgress == 100) {
                    p.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == p.getVisibility()) {
                        p.setVisibility(View.VISIBLE);
                    }
                    p.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        loadShareUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16 && !TextUtils.isEmpty(pendingUrl)) {
            if (resultCode == 6) {
                openPendingUrl();
            }
        }
    }

    @Override
    public void onCancel(cn.sharesdk.framework.Platform platform, int i) {
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    // 面对面扫码面板(ShareAppDialogFragment)的分享按钮, 同分享弹窗的各项
    @Override
    public void onShareButtonClick(int buttonId) {
        switch (buttonId) {
            case R.id.wechat:
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.moments:
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.weibo:
                shareToWeibo();
                break;
            case R.id.qq:
                shareToQq();
                break;
            case R.id.qzone:
                shareToQZone();
                break;
        }
        // Runs after any button, including an ID that none of the cases match.
        reportShareBonus();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.heading_title_rt_btn){
            webView.loadUrl("javascript:adShareForAndroid()");
        }
    }

    @Override
    public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Wrapped because unregisterReceiver throws IllegalArgumentException for a receiver
            // that was never registered, which happens when shouldInit stopped before initViews.
            unregisterReceiver(receiver);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }
}
