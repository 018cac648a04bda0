/*
 * Shows an about page: shouldInit builds the layout and title bar, wires a WebView and requests
 * the page's HTML from the server, handing the reply to HtmlCallback. Two underlined text links
 * react to clicks. One opens the phone dialer and the other opens NormalWebViewActivity with a
 * key.
 */
package com.brivavo.buyinhand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivavo.buyinhand.R;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.entity.JsonReqEntity;
import com.brivavo.buyinhand.http.ApiCaller;
import com.brivavo.buyinhand.util.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AboutMiaohuiActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightButton;
    private TextView serviceItemView;
    private TextView contactUsView;

    @Override
    protected boolean shouldInit(Bundle savedInstanceState) {
        // initViews must run first because it calls setContentView, and initTitleBar looks up
        // views in that layout.
        initViews();
        initTitleBar();
        return true;
    }

    protected void initViews() {
        setContentView(R.layout.about_miaohui_view);
        contactUsView = (TextView) findViewById(R.id.contact_us);
        // Setting the paint's underline flag draws this link's text underlined; service_item below
        // gets the same treatment.
        contactUsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        contactUsView.setOnClickListener(this);

        serviceItemView = (TextView) findViewById(R.id.service_item);
        serviceItemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        serviceItemView.setOnClickListener(this);

        // Fills the package-private webView field declared further down.
        webView = (WebView) findViewById(R.id.webview);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalFadingEdgeEnabled(false);
        new WebViewHelper().attach(webView, this);
        // Called last, so webView is already assigned when the request goes out.
        loadAboutContent();
    }

    private void loadAboutContent() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The request body is a single form pair, type=about, sent to /Index/webView with the
        // reply mapped to HtmlDataResEntity.
        params.add(new BasicNameValuePair("type", "about"));

        JsonReqEntity jsonEntity = new JsonReqEntity();
        jsonEntity.setUrl("/Index/webView");
        jsonEntity.setReqBody(params);
        jsonEntity.setResClass(HtmlDataResEntity.class);
        ApiCaller apiClient = new ApiCaller();
        // HtmlCallback is given this activity so it has the screen at hand when the reply arrives.
        apiClient.execute(jsonEntity, new HtmlCallback(this));
    }

    /**
     * Declared here but assigned in initViews; it stays null until shouldInit has run.
     */
    WebView webView;

    protected void initTitleBar() {
        titleView = (TextView) findViewById(R.id.heading_title_middle_text);
        titleView.setText(getResources().getString(R.string.about_miaohui));
        rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
        // This page has no right-side action, so the title bar's right button is removed from
        // layout.
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.contact_us:
            // ACTION_DIAL only opens the dialer with the number filled in and places no call, so
            // no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel://4000000000")));
            break;
        case R.id.service_item:
            // Passes "disclaimer" under intent_key1 to the generic web view screen.
            startActivity(new Intent(context, NormalWebViewActivity.class).putExtra(
                    "intent_key1", "disclaimer"));
            break;
        default:
            break;
        }
    }

}
