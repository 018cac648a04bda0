/*
 * Receives the HTML-content response for AboutMiaohuiActivity. It wraps the returned markup with
 * ViewUtil.wrapHtml and shows it in the activity's WebView, or toasts the error message on
 * failure.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class HtmlCallback implements ResultCallback {

	private final AboutMiaohuiActivity activity;

	HtmlCallback(final AboutMiaohuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		final HtmlDataResEntity resEntity = (HtmlDataResEntity) response;
		// A null base URL and a null history URL mean the page has no origin, so relative links in
		// the markup are not resolved against any site.
		activity.webView
				.loadDataWithBaseURL(
						null,
						ViewUtil.wrapHtml(resEntity.getHtml()),
						"text/html", "charset=UTF-8", null);
	}

	@Override
	public void onFailure(String errorMessage) {
		ToastUtil.show(activity.context, errorMessage);
	}

}
