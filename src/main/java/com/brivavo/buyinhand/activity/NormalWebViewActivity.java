/*
 * Shows a static information page chosen by a key from the intent. The key picks the title and is
 * sent to WebService.website, and the returned HTML is wrapped by ViewUtil.wrapHtml and loaded
 * into a WebView. A WebChromeClient shows the load progress on a progress bar and hides the bar at
 * 100.
 */
package com.brivavo.buyinhand.activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.application.ApiClientFactory;
import com.brivavo.buyinhand.application.web.WebService;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.infrastructure.rx.MWUISubscriber;
import com.brivavo.buyinhand.infrastructure.rx.funcitions.HttpResultFunc;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.util.WebViewHelper;

public class NormalWebViewActivity extends HeaderBaseActivity {

    WebView webView;

    private String pageKey;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        setContentView(R.layout.service_item_webview);

        Intent intent = getIntent();
        // Read before the base setup so that pageKey is already set when initHeader picks the
        // title from it. A missing extra gives null.
        pageKey = intent.getStringExtra("intent_key1");
        if (!super.shouldInit(savedInstanceState)) {
            return false;
        }
        initViews();
        return true;
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // Any key not listed here leaves the title as the base header set it.
        if (pageKey.equals("miaozhuan")) {
            titleView.setText("关于妙钻");
        } else if (pageKey.equals("dengji")) {
            titleView.setText("用户等级");
        } else if (pageKey.equals("disclaimer")) {
            titleView.setText("免责声明");
        } else if ("business".equals(pageKey)) {
            titleView.setText("商务合作");
        } else if ("about".equals(pageKey)) {
            titleView.setText("服务条款和隐私保护");
        } else if ("bonus".equals(pageKey)) {
            titleView.setText("使用须知");
        }
    }

    protected void initViews() {
        webView = (WebView) this.findViewById(R.id.webview);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        new WebViewHelper().attach(webView, activity);
        final ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means loaded and hides the bar. Any lower value, for example 40, shows the
                // bar if it was hidden and sets its progress to 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(wvcc);
        loadWebContent();
    }

    private void loadWebContent() {
        WebService webService = ApiClientFactory.createService(WebService.class);
        // The page is fetched once, when the views are built. observeOn puts onSuccess on the main
        // thread, where the WebView is called.
        webService.website(pageKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HtmlDataResEntity>())
                .subscribe(new MWUISubscriber<HtmlDataResEntity>() {

                    public void onSuccess(HtmlDataResEntity result) {
                        String html = result.getHtml();
                        // With a null base URL the content loads with about:blank as its base, and
                        // it is treated as text/html.
                        webView.loadDataWithBaseURL(null, ViewUtil.wrapHtml(html), "text/html", "charset=UTF-8", null);
                    }

                    @Override
                    public void onNext(HtmlDataResEntity result) {
                        onSuccess(result);
                    }

                });
    }

}
