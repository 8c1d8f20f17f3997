/*
 * Hosts a WebView that loads the url extra and waits for a redirect whose URL carries an access
 * token fragment. AccessTokenWebViewClient keeps all navigation inside the WebView. When a page
 * that starts loading contains the token marker, it stores the decoded token in
 * AccessData.accessToken, sends a broadcast with a fixed action and finishes the activity. Any SSL
 * error cancels the load, and on destroy every WebView cookie is removed before the view is
 * destroyed.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.renren.AccessData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RenrenWebViewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.renren_webview);
		webView = (WebView) findViewById(R.id.webView);

		Intent intent = getIntent();
		 String url = intent.getExtras().getString("url");
		

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// 生成一个WebViewClient对象,监听WebView的事件响应
		webView.setWebViewClient(new AccessTokenWebViewClient());
		webView.setWebChromeClient(new DialogWebChromeClient(this)); // 设置WebChromeClient对象，监听WebView中javascript的事件响应。
		webView.loadUrl(url);

	}

	final class AccessTokenWebViewClient extends WebViewClient {
		private RenrenWebViewActivity owner = RenrenWebViewActivity.this;
		/*
		 * 重写WebViewClient的shouldOverrideUrlLoading方法，在加载url之前执行这个代码
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Loading every URL in this same view and returning true keeps redirects here, so
			// onPageStarted sees the URL that holds the token.
			view.loadUrl(url);
			return true;

		}

		@Override
		 public final void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		@Override
		public final void onPageStarted(WebView view,
				String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
			// The token is taken as soon as the redirect starts loading, without waiting for the
			// page to finish.
			if (url.contains("#access_token=")) {
				Intent i = new Intent();
				i.setAction("com.weibo.techface.getRenren_access_token");
				Log.d("renren webview","access token url loaded");
				// The marker "#access_token=" is 14 characters, so this takes the characters
				// after it up to the next '&' or the end of the URL.
				int tokenStart = url.lastIndexOf("#access_token=") + 14;
				// For a URL ending in #access_token=abc&expires_in=3600, tokenEnd is the index of
				// '&' and the token is abc; with no '&' the substring runs to the end of the URL.
				int tokenEnd = url.indexOf('&', tokenStart);
				String access_token = url.substring(tokenStart, tokenEnd < 0 ? url.length() : tokenEnd);
				Log.i("Access_Token","access token received");
				try {
					// The token is percent-decoded as UTF-8, e.g. a%2Bb becomes a+b; if decoding
					// throws, AccessData keeps its previous value and the broadcast is still sent.
					AccessData.accessToken = URLDecoder.decode(access_token, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The intent carries no extras, so receivers must read the token from AccessData,
				// which is set just before this.
				owner.sendBroadcast(i);
				Log.d("renren broadcast","broadcast send");
				owner.finish();
			}
		}

		@Override
		public final void onReceivedSslError(WebView view,
				android.webkit.SslErrorHandler handler, SslError error) {
			// Cancelling the handler aborts the page load on any certificate error instead of
			// going on.
			handler.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// Initialises the cookie sync manager, then removes every stored WebView cookie so no
		// login session is kept.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		webView.destroy();
		Log.v("webview", "onDestroy");
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity, and the key event is still passed on to the base handler
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
