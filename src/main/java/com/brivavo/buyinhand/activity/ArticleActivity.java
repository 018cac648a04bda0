/*
 * Shows one article in a WebView with a bottom bar for likes, comments and shares, and lets the
 * user share the article to WeChat, Weibo, QQ, QZone, email, SMS or the clipboard. The article
 * comes in through the launching Intent, and loadShareData fetches its share text, counts and the
 * user's like state into shareData and attitude. Most other actions read those two fields, so a
 * tap on like or share before they load triggers the fetch again instead. Share outcomes from
 * ShareSDK are posted as messages to shareHandler, and a success there or a share broadcast calls
 * reportShare to bump the server and on-screen share count.
 */
package com.brivavo.buyinhand.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.adapter.ShareAdapter;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.article.ArticleService;
import com.brivavo.buyinhand.util.AppVersion;
import com.brivavo.buyinhand.util.BitmapUtil;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.DeviceInfo;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.WebViewHelper;
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.ArticleEntity;
import com.brivavo.buyinhand.entity.ArticleGetDataResEntity;
import com.brivavo.buyinhand.entity.ArticleShareDataEntity;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.widget.ErrorToast;
import com.brivavo.buyinhand.widget.LoadingDialog;
import com.brivavo.buyinhand.widget.MoreFunctionPopup;
import com.brivavo.buyinhand.widget.SuccessToast;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArticleActivity extends HeaderBaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Logged-in user; null means logged out, and the like button then sends the user to login.
     * ShareReceiver refreshes it when a login-refresh broadcast arrives.
     */
    private UserLoginInfoModel userLoginInfo;
    private ShareReceiver shareReceiver;
    private WebView webView;
    private View zanView;
    private View commentView;
    private View shareView;
    /**
     * Count views hold plain integer text, and later code parses that text back to adjust the
     * numbers in place.
     */
    TextView zanCountView;
    TextView commentCountView;
    TextView shareCountView;
    ImageView zanImageView;
    /**
     * Article passed in the launching Intent under "intent_key1"; its id and link URL drive every
     * network call and share.
     */
    private ArticleEntity article;
    private IWXAPI wxApi;

    /**
     * Like state from the server, "1" for liked and "0" for not; null until loadShareData
     * succeeds, which is how the like tap knows to load first.
     */
    String attitude;
    Dialog shareDialog;
    /**
     * Server share content and counts; null until loadShareData succeeds, and every share method
     * reads it without checking.
     */
    ArticleShareDataEntity shareData;
    /**
     * The icon, title and item lists for each row are rebuilt each time the share dialog opens;
     * item positions follow array order.
     */
    private List<ImageStringEntity> shareAppItems;
    private ShareAdapter shareAppAdapter;
    private Drawable[] shareAppIcons;
    private String[] shareAppTitles;
    private List<ImageStringEntity> shareToolItems;
    private ShareAdapter shareToolAdapter;
    private Drawable[] shareToolIcons;
    private String[] shareToolTitles;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.article_view);

        // The article is read before the base-class init because initHeader reads its title, so it
        // must be set before any path that reaches initHeader.
        article = (ArticleEntity) getIntent().getSerializableExtra("intent_key1");
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }

        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_SHARE_ARTICLE");
        intentFilter.addAction("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO");
        // The receiver is created in initViews, so registration has to come after that call or a
        // null receiver would be registered.
        registerReceiver(shareReceiver, intentFilter);
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        if (getIntent().getExtras() != null) {
            // The title is a placeholder from the Intent; loadShareData later replaces it with the
            // share title.
            titleView.setText(article.getTitle());
        }
        // The right image replaces the right text button of the header. Its taps go to onClick.
        rightButton.setVisibility(View.GONE);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.VISIBLE);
    }

    protected void initViews() {
        // The WeChat API handle is used only by shareToWeChat to send the share request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        userLoginInfo = application.getLoginInfo();
        shareReceiver = new ShareReceiver();

        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        new WebViewHelper().attach(webView, activity);
        // The page loads with the extra device and version headers from buildRequestHeaders.
        webView.loadUrl(article.getLink_url(), buildRequestHeaders());
        zanView = findViewById(R.id.article_bottom_menu_zan);
        commentView = findViewById(R.id.article_bottom_menu_comment);
        shareView = findViewById(R.id.article_bottom_menu_share);
        zanView.setOnClickListener(this);
        commentView.setOnClickListener(this);

        zanCountView = (TextView) findViewById(R.id.article_bottom_menu_zan_num);
        commentCountView = (TextView) findViewById(R.id.article_bottom_menu_comment_num);
        shareCountView = (TextView) findViewById(R.id.article_bottom_menu_share_num);
        zanImageView = (ImageView) findViewById(R.id.article_bottom_menu_zan_img);
        // Fetches counts, like state and share content right away so the bar and share dialog have
        // data.
        loadShareData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heading_title_rt_image:
                // The header image opens a popup; its share action opens the dialog only once
                // share data exists, otherwise it reloads and the user taps again.
                new MoreFunctionPopup(this, v, 18, true).setListener(new MoreFunctionPopup.ShareListener() {
                    @Override
                    public void onShare() {
                        if (shareData == null) {
                            loadShareData();
                        } else {
                            showShareDialog();
                        }
                    }
                });
                break;
            //zan
            case R.id.article_bottom_menu_zan:
                // Three cases: logged out goes to login, like state not yet loaded triggers a
                // reload, and otherwise the like is toggled on the server.
                if (userLoginInfo == null) {
                    ErrorToast.showAtBottom(activity, "登陆以后才能点赞");
                    startActivity(new Intent(activity, NewLoginActivity.class));
                } else if (attitude == null) {
                    loadShareData();
                } else {
                    toggleAttitude();
                }
                break;
            //comment
            case R.id.article_bottom_menu_comment:
                Intent intent = new Intent(activity, ArticleCommentListActivity.class);
                intent.putExtra("intent_key1", article.getArticle_id());
                // Request code 1 lets onActivityResult add the number of comments posted on the
                // comment list screen.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Adds the returned count to the number shown, for example 2 new comments on a
                    // shown "5" gives "7". Non-numeric text or missing extras throw, and the catch
                    // leaves the count as it was.
                    int commentNum = data.getExtras().getInt("COMMENTNUM", 0) + Integer.parseInt(commentCountView.getText().toString());
                    commentCountView.setText(commentNum + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches the share image as a 100x100 bitmap thumbnail for WeChat, bypassing the memory
     * cache. Type is the WeChat scene passed to shareToWeChat, 0 for a chat and 1 for Moments.
     */
    void loadShareImage(final int type) {
        Glide.with(this)
                .load(shareData.getShareItem().getImage())
                .asBitmap()
                .skipMemoryCache(true)
                .override(100, 100)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // On a failed download the app's round logo is shared instead. Returning
                        // true marks the failure handled so the target below is not notified of
                        // it.
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_logo);
                        shareToWeChat(defaultBitmap, type);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide deliver the bitmap to the SimpleTarget, which
                        // does the actual share.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        shareToWeChat(resource, type);
                    }
                });
    }

    private void shareToWeChat(Bitmap shareBitmap, int type) {
        WXMediaMessage mediaMsg;

        // Only a chat share (type 0) of an article whose category id is "5" is sent as a mini
        // program card; every other case, Moments included, sends a plain web page link.
        if (type == 0 && "5".equals(article.getCat_id())) {
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            //兼容低版本的网页链接
            miniProgramObject.webpageUrl = article.getLink_url();
            //小程序原始id
            miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";
            //小程序页面路径
            miniProgramObject.path = "pages/main/pagedemo/articledetail/articledetail?articleID=" + article.getArticle_id();
            mediaMsg = new WXMediaMessage(miniProgramObject);

        } else {

            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = article.getLink_url();
            mediaMsg = new WXMediaMessage(wxWebpageObject);
        }

        mediaMsg.title = shareData.getShareItem().getTitle();

        // An empty share content falls back to the article subtitle for the description.
        if (shareData.getShareItem().getContent().equals("")) {
            mediaMsg.description = article.getSubtitle();
        } else {
            mediaMsg.description = shareData.getShareItem().getContent();
        }

        // WeChat requires thumbnail bytes rather than a bitmap; BitmapUtil turns the bitmap into
        // those bytes.
        mediaMsg.thumbData = BitmapUtil.compressBitmap(shareBitmap, true);

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = "share_article";
        request.message = mediaMsg;
        // The scene value selects the WeChat target: 0 for a chat session, 1 for Moments.
        request.scene = type;

        // If checkArgs rejects the request, nothing is sent and no message is shown.
        if (request.checkArgs()) {
            wxApi.sendReq(request);
        }

    }

    private Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("platform", "android");
        headers.put("format", "json");
        headers.put("openUDID", DeviceInfo.getDeviceTag());
        // The timestamp is whole seconds: 5999 ms since the epoch gives "5".
        headers.put("timeSp", System.currentTimeMillis() / 1000 + "");
        headers.put("ver", AppVersion.getVersionName());
        return headers;
    }


    private void loadShareData() {
        // The blocking dialog keeps the user from tapping while data loads; it is closed on both
        // completion and error.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.show();

        // The request runs on the IO scheduler and its result comes back on the main thread, so
        // onNext can touch views directly.
        ApiClientFactory.createService(ArticleService.class).getShareContent(article.getArticle_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArticleGetDataResEntity>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        e.printStackTrace();
                        ErrorToast.showAtBottom(activity, "加载失败");
                    }

                    @Override
                    public void onNext(ArticleGetDataResEntity responseEntity) {
                        shareData = responseEntity.getArticle();
                        attitude = shareData.getAttitude();
                        // Only the liked state sets the image here; the unliked icon is assumed to
                        // be the layout default.
                        if (shareData.getAttitude().equals("1")) {
                            zanImageView.setImageResource(R.drawable.article_bottom_menu_zan_confirmed);
                        }
                        // Counts come back as strings and are shown as given, which later parsing
                        // relies on being integers.
                        zanCountView.setText(shareData.getLike_count());
                        commentCountView.setText(shareData.getComment_count());
                        shareCountView.setText(shareData.getShare_count());
                        titleView.setText(shareData.getShareItem().getTitle());
                    }
                });


    }

    /**
     * Toggles the like on the server, and on success flips attitude and the count locally without
     * reloading.
     */
    private void toggleAttitude() {

        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.show();

        ApiClientFactory.createService(ArticleService.class).setAttitudeForSpecialTopic(article.getArticle_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NoOutputEntity>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(NoOutputEntity responseEntity) {

                        if (!TextUtils.isEmpty(responseEntity.getTipsMsg())) {
                            SuccessToast.showAtBottom(ArticleActivity.this, responseEntity.getTipsMsg());
                        }

                        // A "0" state with a shown count of "12" becomes "1" and "13"; the reverse
                        // goes from "1" to "0" and subtracts one. Any other value leaves the UI
                        // unchanged.
                        if (attitude.equals("0")) {
                            attitude = "1";
                            zanImageView.setImageResource(R.drawable.article_bottom_menu_zan_confirmed);
                            zanCountView.setText(Integer.valueOf(zanCountView.getText().toString()) + 1 + "");
                        } else if (attitude.equals("1")) {
                            attitude = "0";
                            zanImageView.setImageResource(R.drawable.article_bottom_menu_zan);
                            zanCountView.setText(Integer.valueOf(zanCountView.getText().toString()) - 1 + "");
                        }
                    }
                });

    }


    // share

    private void showShareDialog() {
        // Builds the bottom share dialog with two horizontal rows, share apps and share tools;
        // each item is a drawable and a title.
        View shareView = LayoutInflater.from(activity).inflate(R.layout.goods_jane_share_dialog, null);
        RecyclerView shareAppRecyclerView = (RecyclerView) shareView.findViewById(R.id.recyclerview_horizontal);
        RecyclerView shareToolRecyclerView = (RecyclerView) shareView.findViewById(R.id.second_recyclerview);
        Button cacelShareBtn = (Button) shareView.findViewById(R.id.cancel_share);

        cacelShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareDialog is assigned at the end of this method, and these listeners can only
                // fire once the dialog is shown, so the field is set by then.
                shareDialog.dismiss();
            }
        });

        shareAppRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareToolRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        //Share App
        shareAppIcons = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.share_apps_weixin),
                ContextCompat.getDrawable(this, R.drawable.share_apps_pengyouquan),
                ContextCompat.getDrawable(this, R.drawable.share_apps_weibo),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qq),
                ContextCompat.getDrawable(this, R.drawable.share_apps_qzone)
        };
        shareAppTitles = new String[]{
                getResources().getString(R.string.weixin_friend),
                getResources().getString(R.string.weixin_friends_circle),
                getResources().getString(R.string.sina_weibo),
                getResources().getString(R.string.qq),
                getResources().getString(R.string.qzone)
        };
        shareAppItems = new ArrayList<>();
        for (int j = 0; j < shareAppIcons.length; j++) {
            ImageStringEntity item = new ImageStringEntity();
            item.setDrawable(shareAppIcons[j]);
            item.setTitle(shareAppTitles[j]);
            shareAppItems.add(item);
        }
        shareAppAdapter = new ShareAdapter(this, shareAppItems);
        shareAppRecyclerView.setAdapter(shareAppAdapter);
        shareAppAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions 0 and 1 are the two WeChat entries, and their index doubles as the
                // scene value passed through to shareToWeChat.
                if (position == 0) {
                    loadShareImage(0);
                } else if (position == 1) {
                    loadShareImage(1);
                } else if (position == 2) {
                    shareToWeibo();
                } else if (position == 3) {
                    shareToQQ();
                } else if (position == 4) {
                    shareToQZone();
                }

                // The dialog closes right away; the WeChat shares finish later, when Glide
                // delivers the image.
                shareDialog.dismiss();
            }
        });

        //Share Tool
        shareToolIcons = new Drawable[]{
                ContextCompat.getDrawable(this, R.drawable.share_apps_link),
                ContextCompat.getDrawable(this, R.drawable.share_apps_email),
                ContextCompat.getDrawable(this, R.drawable.share_apps_massage),
                ContextCompat.getDrawable(this, R.drawable.share_apps_homepage)
        };
        shareToolTitles = new String[]{
                getResources().getString(R.string.copy_link),
                getResources().getString(R.string.send_email_to_friends),
                getResources().getString(R.string.short_message),
                getResources().getString(R.string.back_to_home)
        };
        shareToolItems = new ArrayList<>();
        for (int j = 0; j < shareToolIcons.length; j++) {
            ImageStringEntity item = new ImageStringEntity();
            item.setDrawable(shareToolIcons[j]);
            item.setTitle(shareToolTitles[j]);
            shareToolItems.add(item);
        }
        shareToolAdapter = new ShareAdapter(this, shareToolItems);
        shareToolRecyclerView.setAdapter(shareToolAdapter);
        shareToolAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (position == 0) {
                    copyLink();
                } else if (position == 1) {
                    shareByEmail();
                } else if (position == 2) {
                    shareBySms();
                } else if (position == 3) {
                    // The last tool item closes this article screen.
                    finish();
                }

                shareDialog.dismiss();
            }
        });
        // DialogUtil builds and shows the dialog; keeping the reference lets the item handlers
        // dismiss it.
        shareDialog = DialogUtil.showBottomDialog(activity, shareView);
    }

    /**
     * 分享到新浪微博
     */
    private void shareToWeibo() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Weibo gets a single text of title, content and link, plus the image URL and the link.
        shareParams.setText(shareData.getShareItem().getTitle() + ":" + shareData.getShareItem().getContent() + " " + article.getLink_url());
        shareParams.setImageUrl(shareData.getShareItem().getImage());
        shareParams.setUrl(article.getLink_url());
        Platform weibo = ShareSDK.getPlatform(activity, SinaWeibo.NAME);
        weibo.share(shareParams);
        // With this activity as the listener, the outcome arrives at onComplete, onError or
        // onCancel.
        weibo.setPlatformActionListener(this);
    }

    /**
     * 分享到QQ
     */
    void shareToQQ() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareData.getShareItem().getContent());
        shareParams.setTitle(shareData.getShareItem().getTitle());
        shareParams.setImageUrl(shareData.getShareItem().getImage());
        // QQ and QZone take title and text separately, with the article link as the title link.
        shareParams.setTitleUrl(article.getLink_url());
        Platform qq = ShareSDK.getPlatform(activity, QQ.NAME);
        qq.share(shareParams);
        qq.setPlatformActionListener(this);
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQZone() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(shareData.getShareItem().getContent());
        shareParams.setTitle(shareData.getShareItem().getTitle());
        shareParams.setImageUrl(shareData.getShareItem().getImage());
        shareParams.setTitleUrl(article.getLink_url());
        shareParams.setSite("示例商城");
        shareParams.setSiteUrl("http://www.shop.example");
        Platform qzone = ShareSDK.getPlatform(activity, QZone.NAME);
        qzone.share(shareParams);
        qzone.setPlatformActionListener(this);
    }

    private void shareBySms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The SMS body joins title, content and the link; the "smsto:" URI with no number lets the
        // user pick the recipient.
        intent.putExtra("sms_body", shareData.getShareItem().getTitle() + ":" +  shareData.getShareItem().getContent() + "查看链接：" + article.getLink_url());
        startActivity(intent);
    }

    //给邮箱里的好友发送邮件
    private void shareByEmail() {
        Intent intent3 = new Intent(Intent.ACTION_SENDTO);
        intent3.setData(Uri.parse("mailto:"));
        // The email gets the title as its body text and the content plus link as its subject.
        intent3.putExtra(Intent.EXTRA_TEXT, shareData.getShareItem().getTitle());
        intent3.putExtra(Intent.EXTRA_SUBJECT, shareData.getShareItem().getContent() + "查看链接：" + article.getLink_url());
        // startActivity throws when no app handles the mailto Intent; the catch shows a toast
        // instead of crashing.
        try {
            startActivity(intent3);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtil.showToast(activity, "没有找到相应邮件客户端");
        }
    }

    private void copyLink() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        // API levels above 11 use the content ClipboardManager, while level 11 and below use the
        // older android.text one. Both copy the same link and show the same toast.
        if (currentApiVersion > 11) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(article.getLink_url());
            SuccessToast.showAtBottom((Context) activity, (CharSequence) "复制链接成功");
        } else if (currentApiVersion <= 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(article.getLink_url());
            SuccessToast.showAtBottom((Context) activity, (CharSequence) "复制链接成功");
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK callbacks may arrive off the main thread, so each outcome is sent as a message
        // code (0 success, 1 error, 2 cancel) for shareHandler to handle.
        Message message = new Message();
        message.what = 0;
        shareHandler.sendMessage(message);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message message = new Message();
        message.what = 1;
        shareHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.what = 2;
        shareHandler.sendMessage(message);
    }

    /**
     * Created during construction with no looper argument, so it runs on the thread that built the
     * activity and can show toasts. Only code 0 reports the share to the server.
     */
    private Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 0: //成功
                    SuccessToast.showAtBottom((Context) activity, (CharSequence) getResources().getString(R.string.share_success));
                    reportShare();
                    break;
                case 1: //失败
                    ErrorToast.showAtBottom(activity, getResources().getString(R.string.share_fail));
                    break;
                case 2: //取消
                    ErrorToast.showAtBottom(activity, getResources().getString(R.string.share_cancel));
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Reports a share to the server and, on success, adds one to the shown count: "3" becomes "4".
     * A failure leaves the count unchanged and shows nothing.
     */
    void reportShare() {
        ApiClientFactory.createService(ArticleService.class).shareArticle(article.getArticle_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NoOutputEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(NoOutputEntity responseEntity) {
                        shareCountView.setText(Integer.valueOf(shareCountView.getText().toString()) + 1 + "");
                        if (!TextUtils.isEmpty(responseEntity.getTipsMsg())) {
                            SuccessToast.showAtBottom(ArticleActivity.this, responseEntity.getTipsMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver isn't registered; the catch logs that instead
        // of crashing during teardown.
        if (shareReceiver != null) {
            try {
                unregisterReceiver(shareReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the two actions registered in shouldInit: a login refresh re-reads the user so the
     * like gate updates, and a share-article broadcast counts a share the same way a ShareSDK
     * success does.
     */
    private class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_REFRESH_USERLOGININFO")) {
                userLoginInfo = application.getLoginInfo();
            } else if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_SHARE_ARTICLE")) {
                reportShare();
            }
        }
    }


}
