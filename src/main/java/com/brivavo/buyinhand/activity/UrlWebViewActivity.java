/*
 * Shows a web page in a WebView, loading the URL passed in the starting intent with headers for
 * platform, app version and, when logged in, an encoded user id. WebViewHelper hands intercepted
 * page actions to the UrlActionListener methods here, which open login, coupon, home or further
 * pages. A JavaScript bridge named "ad" lets the page pass share data as JSON, which opens a
 * bottom share dialog. WeChat shares go through its SDK with a downloaded thumbnail, and Weibo, QQ
 * and QZone go through ShareSDK. ShareSDK results come back on a Handler that shows a toast and,
 * on success, requests a share bonus, which a broadcast can also trigger.
 */
package com.brivavo.buyinhand.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.brivavo.buyinhand.db.UserLoginInfoModel;
import com.brivavo.buyinhand.entity.ImageStringEntity;
import com.brivavo.buyinhand.entity.NoOutputEntity;
import com.brivavo.buyinhand.entity.ShareEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.util.AppVersion;
import com.brivavo.buyinhand.util.BitmapUtil;
import com.brivavo.buyinhand.util.DialogUtil;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.WebViewHelper;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UrlWebViewActivity extends HeaderBaseActivity implements
		OnClickListener, PlatformActionListener, WebViewHelper.UrlActionListener {
	/**
	 * URL from the "intent_key1" extra; it is loaded in initWebView and checked there for the
	 * "$share$=false" marker.
	 */
	private String targetUrl;
	private WebView webView;
	/**
	 * Pending file-chooser callbacks for the older and newer WebView paths; onActivityResult
	 * answers and clears whichever is set for request code 1.
	 */
	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> uploadCallbackAboveLollipop;
	/**
	 * In-flight bonus request; a new request unsubscribes it first, and its doOnUnsubscribe clears
	 * this field.
	 */
	private Subscription bonusSubscription;
	/**
	 * When "out", leaving the page starts SlidingMenuFragmentActivity before finishing; any other
	 * value, including the default, just finishes or goes back.
	 */
	String openMode = "normal";
	/**
	 * URL a page asked to open after a login check; reopenSelf starts a new instance with it.
	 */
	private String pendingUrl = null;
	private ShareActivityReceiver shareReceiver;
	private IWXAPI wxApi;
	/**
	 * 默认显示分享入口
	 */
	private boolean showShareEntry = true;
	/**
	 * Thumbnail download for the current WeChat share; its doOnUnsubscribe clears this field.
	 */
	private Subscription shareImageSubscription;
	private Dialog shareDialog;
	/**
	 * Last share data parsed from the bridge; written on the bridge thread and read by the share
	 * methods on the main thread.
	 */
	private ShareEntity shareEntity;

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		// The web view is only set up when the base class agrees to initialize, and its answer is
		// passed on unchanged.
		setContentView(R.layout.url_webview);
		if (super.shouldInit(savedInstanceState)) {
			initWebView();
			return true;
		}
		return false;
	}

	@Override
	public boolean onCheckLogin(String targetUrl) {
		// If the user is logged in, the URL opens in a new instance at once. Otherwise login
		// starts with request code 16, and onActivityResult reopens only on result code 6. Returns
		// true in both cases.
		pendingUrl = targetUrl;
		if (MWApplication.getInstance().getLoginInfo() != null) {
			reopenSelf();
		} else {
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivityForResult(intent, 16);
		}

		return true;
	}

	/**
	 * 拦截网页js的onclick到 跳转到新的activity
	 */
	@Override
	public boolean onCouponList(String targetUrl) {
		// The coupon list opens as a native screen and the page URL is not used.
		Intent intent = new Intent(this, PreferentialActivity.class);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onHome(String targetUrl) {
		Intent intent = new Intent(this, SlidingMenuFragmentActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing home activity and drops the activities
		// above it, rather than stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first walks the web history. When none is left and openMode is "out", it opens home
		// and finishes. In every other case default back handling runs.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else if (openMode.equals("out")) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),SlidingMenuFragmentActivity.class);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		// The left header button acts like back with no web history left.
		headingLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!openMode.equals("out")) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(UrlWebViewActivity.this,SlidingMenuFragmentActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});
		rightButton.setText("分享");
		// The right button is the share entry; onProgressChanged makes it visible once a page
		// reaches 100% and showShareEntry is true.
		rightButton.setOnClickListener(this);
	}

	@Override
	public boolean onCheckMore(String targetUrl) {
		// Further pages load in this same WebView with freshly built headers, so a login since the
		// first load adds userID.
		webView.loadUrl(targetUrl, buildHeaders());
		return true;
	}

	protected void initWebView() {
		// The receiver registered here is unregistered in onDestroy.
		shareReceiver = new ShareActivityReceiver();
		IntentFilter shareFilter = new IntentFilter();
		shareFilter.addAction("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY");
		this.registerReceiver(shareReceiver, shareFilter);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		targetUrl = getIntent().getStringExtra("intent_key1");
		// Any URL containing the literal text "$share$=false" keeps the share button hidden for
		// this page.
		showShareEntry = !targetUrl.contains("$share$=false");
		// A missing extra falls back to "normal".
		openMode = getIntent().getStringExtra("intent_key2") == null?"normal":getIntent().getStringExtra("intent_key2");
		webView = (WebView) findViewById(R.id.webview);
		ViewUtil.requireViewId(webView);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setVerticalFadingEdgeEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Registers this activity as the helper's listener, so onCheckLogin, onCouponList, onHome
		// and onCheckMore get its callbacks.
		WebViewHelper helper = new WebViewHelper();
		helper.setListener(this);
		helper.attach(webView, this);

		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar hides. Otherwise it is shown again if hidden, so a later
				// navigation in the same WebView shows progress too.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
					if (showShareEntry) {
						rightButton.setVisibility(View.VISIBLE);
					}
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// Newer WebView file-upload path. Returning true tells the WebView the app will
				// call filePathCallback, which onActivityResult does for request code 1.
				uploadCallbackAboveLollipop = filePathCallback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						1);

				return true;
			}

			// These openFileChooser overloads are not part of WebChromeClient's public API; older
			// WebView versions call them by name, so they carry no @Override.
			public void openFileChooser(ValueCallback<Uri> callback) {
				uploadCallback = callback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"),
						1);
			}

			public void openFileChooser(ValueCallback<Uri> callback,
										String acceptType, String capture) {
				uploadCallback = callback;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"),
						1);
			}
		});
		// Exposes JSOperation to page script as the global object "ad", so the page can call
		// ad.share(json).
		webView.addJavascriptInterface(new JSOperation(), "ad");
		// Loading comes last, after the clients and the bridge are attached, so the first page
		// already has them.
		loadTargetUrl();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// A cancelled pick or missing data gives null, and each pending callback still gets an
			// answer and is cleared. This keeps a page's file input from waiting forever. A picked
			// image gives a one-element Uri array on the newer path.
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
			if (uploadCallbackAboveLollipop != null) {
				uploadCallbackAboveLollipop.onReceiveValue(result == null ? null : new Uri[]{result});
				uploadCallbackAboveLollipop = null;
			}
			if (uploadCallback != null) {
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
			return;
		}
		// Only the login request (16) with a stored URL and result code 6 reopens the page; any
		// other result leaves this page as is.
		if (requestCode == 16
				&& !TextUtils.isEmpty(pendingUrl)
				&& resultCode == 6) {
			reopenSelf();
		}
	}

	private void reopenSelf() {
		// The new instance gets only "intent_key1", so its openMode is "normal". This instance
		// stays below it on the stack.
		Intent intent = new Intent(this, UrlWebViewActivity.class);
		intent.putExtra("intent_key1", pendingUrl);
		startActivity(intent);
	}

	private void loadTargetUrl() {
		webView.loadUrl(targetUrl, buildHeaders());
	}

	private void getShareBonus() {
		// Asks the server for the "shareActivity" bonus; the call runs on the io scheduler and the
		// result arrives on the main thread.
		Observable<NoOutputEntity> shareResOb = ApiClientFactory.createService(BonusService.class)
				.getBonusByKey("shareActivity");
		// Unsubscribing an earlier request runs its doOnUnsubscribe, which removes it and nulls
		// the field before the new one is assigned below.
		if (bonusSubscription != null && !bonusSubscription.isUnsubscribed()) {
			bonusSubscription.unsubscribe();
		}
		bonusSubscription = shareResOb
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						subscriptions.remove(bonusSubscription);
						bonusSubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<NoOutputEntity>() {
					@Override
					public void onNext(NoOutputEntity result) {
						// A tip is shown only when the response carries a non-empty message.
						if (!TextUtils.isEmpty(result.getTipsMsg())) {
							SuccessToast.showTips(UrlWebViewActivity.this, result.getTipsMsg());
						}
					}});
		subscriptions.add(bonusSubscription);
	}

	private class ShareActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered, so each matching broadcast triggers one bonus
			// request.
			if (intent.getAction().equals("com.brivavo.buyinhand.FILTER_SHARE_ACTIVITY")) {
				UrlWebViewActivity.this.getShareBonus();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If initWebView never ran, shareReceiver is null and unregistering it can throw. The
		// catch logs any exception from these calls so onDestroy still completes.
		try {
			if (webView != null) {
				webView.destroy();
			}

			unregisterReceiver(shareReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The header share button runs the page's adShareForAndroid function in the page context.
		if(v.getId() == R.id.heading_title_rt_btn){
			webView.loadUrl("javascript:adShareForAndroid()");
		}
	}

	/**
	 * The Handler is created on the main thread with its looper, so ShareSDK callbacks are moved
	 * to the main thread before touching views. Code 0 is success, which toasts and requests the
	 * bonus; 1 is failure and 2 is cancel.
	 */
	private Handler shareHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					SuccessToast.showAtBottom(UrlWebViewActivity.this,
							getResources().getString(R.string.share_success));
				UrlWebViewActivity.this.getShareBonus();
			}
			break; case 1: {
				ErrorToast.showAtBottom(UrlWebViewActivity.this,
						getResources().getString(R.string.share_fail));
			}
			break; case 2: {
				ErrorToast.showAtBottom(UrlWebViewActivity.this,
						getResources().getString(R.string.share_cancel));
			}
			break;
		}
			return false;
		}
	});

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Each platform callback only posts its code; the handler does the UI work.
		Message msg = new Message();
		msg.what = 0;
		shareHandler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		Message msg = new Message();
		msg.what = 1;
		shareHandler.sendMessage(msg);

	}

	@Override
	public void onCancel(Platform platform, int i) {
		Message msg = new Message();
		msg.what = 2;
		shareHandler.sendMessage(msg);
	}

	/**
	 * Bridge methods run on the WebView's JavaBridge thread. The AsyncTask has an empty background
	 * step and is used only so onPostExecute shows the dialog on the main thread.
	 */
	class JSOperation {
		@JavascriptInterface
		public void share(String jsonShareEntity) {
			Gson gson = new Gson();
			shareEntity = gson.fromJson(jsonShareEntity, ShareEntity.class);
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					showShareDialog();
				}
			}.execute();
		}
	}

	/**
	 * 异步加载网络图片作为微信分享的缩略图
	 */
	private void shareWithThumbnail(final int scene) {
		// Scene picks a WeChat chat or the timeline. The image URL is emitted once and fetched by
		// Glide on a new thread as a 100x100 center crop that skips the memory cache. A failed
		// fetch returns null and falls back to the app logo, and the message is sent on the main
		// thread.
		if (shareImageSubscription != null && !shareImageSubscription.isUnsubscribed()) {
			subscriptions.remove(shareImageSubscription);
		}
		shareImageSubscription = createImageObservable(shareEntity.getImage())
				.subscribeOn(Schedulers.newThread())
				.map(new Func1<String, Bitmap>() {
					@Override
					public Bitmap call(String imageUrl) {
						try {
							Bitmap bitmap = (Bitmap) Glide.with(UrlWebViewActivity.this).load(imageUrl).asBitmap().skipMemoryCache(true).centerCrop()
									.into(100, 100).get();
							return bitmap;
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.unsubscribeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(new Action0() {
					@Override
					public void call() {
						subscriptions.remove(shareImageSubscription);
						shareImageSubscription = null;
					}
				})
				.subscribe(new MWUISubscriber<Bitmap>() {
					@Override
					public void onNext(Bitmap bitmap) {
						if (bitmap == null) {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_logo);
						}
						sendWebpageToWeChat(bitmap, scene);
					}
				});
		subscriptions.add(shareImageSubscription);
	}

	/**
	 * 分享网页到微信
	 */
	private void sendWebpageToWeChat(Bitmap bitmap, int scene) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		// Builds a web-page message from shareEntity; the thumbnail bytes come from
		// BitmapUtil.compressBitmap.
		webpageObject.webpageUrl = shareEntity.getLink_url();
		WXMediaMessage message = new WXMediaMessage(webpageObject);
		message.title = shareEntity.getTitle();
		message.description = shareEntity.getContent();
		message.thumbData = BitmapUtil.compressBitmap(bitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// WeChat echoes this transaction tag in its response, so a response can be matched to this
		// share.
		req.transaction = "share_activity";
		req.message = message;
		req.scene = scene;
		// If checkArgs rejects the request, nothing is sent and no message is shown.
		if (req.checkArgs()) {
			wxApi.sendReq(req);
		}
	}

	/**
	 * 将数据包装成一个Observable
	 */
	private Observable<String> createImageObservable(final String data) {
		// Emits the given value once for each subscriber and never completes or errors.
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> observer) {
				observer.onNext(data);
			}
		});
	}

	private void shareToQQ() {
		// QQ gets title, link, text and image URL; its result reaches onComplete, onError or
		// onCancel through this activity as listener.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareEntity.getTitle());
		sp.setTitleUrl(shareEntity.getLink_url());
		sp.setText(shareEntity.getContent());
		sp.setImageUrl(shareEntity.getImage());
		Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
		qq.share(sp);
		qq.setPlatformActionListener(this);
	}

	/**
	 * 分享到qq空间
	 */
	private void shareToQZone() {
		// Same fields as the QQ share, sent to QZone.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareEntity.getTitle());
		sp.setTitleUrl(shareEntity.getLink_url());
		sp.setText(shareEntity.getContent());
		sp.setImageUrl(shareEntity.getImage());
		Platform qZone = ShareSDK.getPlatform(this, QZone.NAME);
		qZone.share(sp);
		qZone.setPlatformActionListener(this);
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToWeibo() {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Weibo gets one text with content and link joined directly: content "abc" and link "L"
		// give "abcL".
		sp.setText(shareEntity.getContent() + shareEntity.getLink_url());
		sp.setImageUrl(shareEntity.getImage());
		Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		weibo.share(sp);
		weibo.setPlatformActionListener(this);
	}

	private void showShareDialog() {
		// Builds two horizontal rows of share targets in a bottom dialog; only the first row is
		// visible.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.goods_jane_share_dialog, null);
		RecyclerView recyclerView = (RecyclerView) contentView
				.findViewById(R.id.recyclerview_horizontal);

		RecyclerView sencondRecyclerView = (RecyclerView) contentView.findViewById(R.id.second_recyclerview);

		Button cancel = (Button) contentView.findViewById(R.id.cancel_share);
		// 点击取消响应时间
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button only closes the dialog.
				shareDialog.dismiss();
			}
		});
		// 第一行
		recyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));

		sencondRecyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false));

		// 设置列表项图片数据
		final Drawable[] draw = new Drawable[]{ContextCompat.getDrawable(this, R.drawable.share_apps_weixin),
				ContextCompat.getDrawable(this, R.drawable.share_apps_pengyouquan),
				ContextCompat.getDrawable(this, R.drawable.share_apps_weibo),
				ContextCompat.getDrawable(this, R.drawable.share_apps_qq),
				ContextCompat.getDrawable(this, R.drawable.share_apps_qzone)};

		final String[] text = new String[]{getResources().getString(R.string.weixin_friend),
				getResources().getString(R.string.weixin_friends_circle),
				getResources().getString(R.string.sina_weibo),
				getResources().getString(R.string.qq),
				getResources().getString(R.string.qzone)};

		List<ImageStringEntity> list = new ArrayList<ImageStringEntity>();
		// Icons and labels are paired by index, so both arrays must stay the same length and
		// order.
		for (int i = 0; i < draw.length; i++) {
			ImageStringEntity ise = new ImageStringEntity();
			ise.setDrawable(draw[i]);
			ise.setTitle(text[i]);
			list.add(ise);
		}
		// 设置RecyclerView的适配器
		ShareAdapter shareAdapter = new ShareAdapter(this, list);
		recyclerView.setAdapter(shareAdapter);

		shareAdapter.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The dialog closes before sharing. No share starts if no share data has arrived.
				shareDialog.dismiss();
				if (shareEntity != null) {
					// 微信好友
					if (position == 0) {
						UrlWebViewActivity.this.shareWithThumbnail(SendMessageToWX.Req.WXSceneSession);
					}
					// 微信朋友圈
					else if (position == 1) {
						UrlWebViewActivity.this.shareWithThumbnail(SendMessageToWX.Req.WXSceneTimeline);
					}
					// 分享新浪微博
					else if (position == 2) {
						UrlWebViewActivity.this.shareToWeibo();
					}
					// 分享qq
					else if (position == 3) {
						UrlWebViewActivity.this.shareToQQ();
					}
					// 分享QQ空间
					else if (position == 4) {
						UrlWebViewActivity.this.shareToQZone();
					}
				}
			}
		});

		// 第二行
		final Drawable[] draw1 = new Drawable[]{ContextCompat.getDrawable(this, R.drawable.share_apps_link),
				ContextCompat.getDrawable(this, R.drawable.share_apps_email),
				ContextCompat.getDrawable(this, R.drawable.share_apps_massage),
				ContextCompat.getDrawable(this, R.drawable.share_apps_homepage)};

		final String[] text1 = new String[]{getResources().getString(R.string.copy_link),
				getResources().getString(R.string.send_email_to_friends),
				getResources().getString(R.string.short_message),
				getResources().getString(R.string.back_to_home)};

		List<ImageStringEntity> list1 = new ArrayList<ImageStringEntity>();
		for (int i = 0; i < draw1.length; i++) {
			ImageStringEntity ise1 = new ImageStringEntity();
			ise1.setDrawable(draw1[i]);
			ise1.setTitle(text1[i]);
			list1.add(ise1);
		}
		// 设置RecyclerView的适配器
		ShareAdapter shareAdapter1 = new ShareAdapter(this, list1);
		sencondRecyclerView.setAdapter(shareAdapter1);
		shareAdapter1.setOnItemClickListener(new ShareAdapter.ShareItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Position 3 leaves the page the same way as the header left button.
				if (position == 0) {

				} else if (position == 1) {

				} else if (position == 2) {

				} else if (position == 3) {
					if (!openMode.equals("out")) {
						finish();
					} else {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),SlidingMenuFragmentActivity.class);
						startActivity(intent);
						finish();
					}
				}

				shareDialog.dismiss();

			}
		});

		// The second row is built with its handlers but hidden.
		sencondRecyclerView.setVisibility(View.GONE);
		// The field is assigned only here; the click handlers read it when clicked, so it is set
		// by then.
		shareDialog = DialogUtil.showBottomDialog(this, contentView);
	}

	private Map<String, String> buildHeaders() {
		// A new map on every call, so login changes show up on the next load.
		Map<String, String> headers = new HashMap<>();
		headers.put("platform", "android");
		headers.put("ver", AppVersion.getVersion());
		UserLoginInfoModel user = application.getLoginInfo();
		if (user != null) {
			// userID is the Base64 of the user id's bytes with no line breaks; for example, "42"
			// becomes "NDI=".
			headers.put("userID", Base64.encodeToString(user.userId.getBytes(), Base64.NO_WRAP));
		}
		return headers;
	}
}
