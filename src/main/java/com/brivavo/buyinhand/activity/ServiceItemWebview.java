/*
 * Shows the service terms page. It sets up a WebView through WebViewHelper, requests the
 * "disclaimer" HTML from /Index/webView and hands the response to ServiceItemHtmlCallback. The
 * title bar shows the service_item string, and its right button is hidden.
 */
package com.brivavo.buyinhand.activity;

import android.os.Bundle;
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

public class ServiceItemWebview extends BaseActivity {
	private TextView titleView, rightButton;
	WebView webView;

	@Override
	protected boolean shouldInit(Bundle savedInstanceState) {
		initViews();
		initTitleBar();
		return true;
	}

	protected void initViews() {
		setContentView(R.layout.service_item_webview);
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setVerticalFadingEdgeEnabled(false);
		WebViewHelper helper = new WebViewHelper();
		// The helper is attached before the asynchronous request starts, so the WebView is
		// configured before the callback can load the content.
		helper.attach(webView, this);
		loadDisclaimer();
	}

	protected void initTitleBar() {
		titleView = (TextView) findViewById(R.id.heading_title_middle_text);
		titleView.setText(getResources().getString(R.string.service_item));
		rightButton = (TextView) findViewById(R.id.heading_title_rt_btn);
		rightButton.setVisibility(View.GONE);
	}

	private void loadDisclaimer() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Sent without a user id, so the page loads for users who are not logged in.
		list.add(new BasicNameValuePair("type", "disclaimer"));

		JsonReqEntity jsonReqEntity = new JsonReqEntity();
		jsonReqEntity.setUrl("/Index/webView");
		jsonReqEntity.setReqBody(list);
		jsonReqEntity.setResClass(HtmlDataResEntity.class);
		ApiCaller apiClient = new ApiCaller();

		apiClient.execute(jsonReqEntity, new ServiceItemHtmlCallback(this));
	}
}
