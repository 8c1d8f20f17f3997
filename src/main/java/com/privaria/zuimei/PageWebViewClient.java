/*
 * Keeps link navigation inside the WebView and hides the activity's loading indicator each time a
 * page finishes.
 */
package com.privaria.zuimei;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
    private YunHuWebViewActivity activity;

    PageWebViewClient(YunHuWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        YunHuWebViewActivity.hideLoading(this.activity);
    }

    /**
     * Loading the URL in this view and returning true stops the system from handing it to another
     * app.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
