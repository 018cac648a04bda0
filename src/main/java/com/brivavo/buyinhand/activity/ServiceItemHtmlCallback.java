/*
 * Shows the HTML returned for a service item in the web view, wrapped by ViewUtil.wrapHtml, or
 * toasts the error message.
 */
package com.brivavo.buyinhand.activity;

import com.brivavo.buyinhand.callback.ResultCallback;
import com.brivavo.buyinhand.entity.HtmlDataResEntity;
import com.brivavo.buyinhand.util.ViewUtil;
import com.brivavo.buyinhand.widget.ToastUtil;

class ServiceItemHtmlCallback implements ResultCallback {

    final ServiceItemWebview webview;

    ServiceItemHtmlCallback(ServiceItemWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onSuccess(Object resultEntity) {
        HtmlDataResEntity objEntity = (HtmlDataResEntity) resultEntity;
        // There is no base URL or history URL, and the encoding argument is passed as
        // "charset=UTF-8".
        webview.webView.loadDataWithBaseURL(null, ViewUtil.wrapHtml(objEntity.getHtml()),
                "text/html", "charset=UTF-8", null);
    }

    @Override
    public void onFailure(String result) {
        // On failure the web view is left as it was and only a toast is shown.
        ToastUtil.show(webview.context, result);
    }

}
