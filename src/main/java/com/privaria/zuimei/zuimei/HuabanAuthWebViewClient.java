/*
 * WebView client for the Huaban sign-in page that catches the app's callback URL and passes it to
 * the OAuth auth handler.
 */
package com.privaria.zuimei.zuimei;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HuabanAuthWebViewClient extends WebViewClient {
	final HuabanAuthResult result;

	HuabanAuthWebViewClient(HuabanAuthResult result) {
		this.result = result;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("huaban://android/callback")) {
			result.app.getOauthClient().getAuthHandler().handleCallback(url, new HuabanOAuthCallback(this));
			// Returning true tells the WebView the URL is handled, so the callback scheme is not
			// loaded as a page.
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
