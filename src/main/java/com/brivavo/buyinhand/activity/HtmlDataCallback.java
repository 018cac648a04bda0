/*
 * Loads HTML fetched for NormalWebViewActivity into its WebView, or shows the error as a toast.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class HtmlDataCallback implements ResultCallback {
    final NormalWebViewActivity activity;

    HtmlDataCallback(NormalWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        HtmlDataResEntity entity = (HtmlDataResEntity) result;
        // The markup is wrapped by ViewUtil.wrapHtml and loaded with a null base URL, so relative
        // links and resources in it have no page address to resolve against.
        activity.webView.loadDataWithBaseURL(null,
                ViewUtil.wrapHtml(entity.getHtml()),
                "text/html", "charset=UTF-8", null);
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.show(activity.context, errorMsg);
    }
}
