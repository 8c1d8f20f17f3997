/*
 * Runs the Huaban OAuth authorize page in a WebView, loading the URL given as the "url" extra.
 * AuthWebViewClient watches each page start, and once a URL carrying both "code=" and "state="
 * appears, it passes that full URL as data to HuabanAuthResult and finishes this activity. Every
 * navigation is kept inside the same WebView, an SSL error cancels the load, and the back key
 * steps back through web history before closing. A public static field points to the newest live
 * instance and is cleared when that instance is destroyed.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privaria.zuimei.R;

public class HuabanAuthorizeActivity extends Activity {
	/**
	 * Holds the most recently created instance until it is destroyed. The WebView client finishes
	 * its own activity, as this may be null by then.
	 */
	public static HuabanAuthorizeActivity instance = null;
	private boolean loading = true;

	@Override
	protected void onDestroy() {
		// Clears only if this is still the registered instance, so destroying an older instance
		// does not unset a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden at first and resizes the window when it appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.huaban_webview);
		instance = this;

		WebView webView = (WebView) findViewById(R.id.web);
		webView.setWebViewClient(new AuthWebViewClient());
		
		Intent intent = getIntent();
        if (!intent.equals(null)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	// Without a "url" extra the WebView is left unconfigured and blank.
            	if (bundle.containsKey("url")) {
            		String oauthURL = bundle.getString("url");
            		WebSettings settings = webView.getSettings();
					settings.setJavaScriptEnabled(true);
					settings.setSupportZoom(true);
					// Lays the page out at its own width and zooms out so the whole page fits the
					// screen.
					settings.setUseWideViewPort(true);
					settings.setLoadWithOverviewMode(true);
					// Focuses the WebView so fields on the page can take input.
					webView.requestFocus();
					webView.loadUrl(oauthURL);
            	}
            }
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page first; only when there is no history does the default
		// handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebView webView = (WebView) findViewById(R.id.web);
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public final class AuthWebViewClient extends WebViewClient {
		private HuabanAuthorizeActivity activity;

		public AuthWebViewClient() {
			super();
			activity = HuabanAuthorizeActivity.this;
		}

		// Drops the query so that authorization codes do not end up in the log.
		private String stripQuery(String url) {
			if (url == null) {
				return null;
			}
			int queryStart = url.indexOf('?');
			// Cuts at the first '?', e.g. "a/b?code=1" becomes "a/b"; a URL with no '?' is
			// returned unchanged.
			return queryStart < 0 ? url : url.substring(0, queryStart);
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d("HuabanAuthorizeActivity", "zuimei %%onPageStarted");
			Log.d("HuabanAuthorizeActivity", "url onPageStarted:" + stripQuery(url));
			// Checked when a page starts, so the callback is caught before its page loads; both
			// substrings may appear anywhere in the URL.
			if (url.contains("code=") && url.contains("state=")) {			//authorized
				Intent intent = new Intent(activity, HuabanAuthResult.class);
				// The whole URL, query included, is passed on, and HuabanAuthResult reads it back
				// from the intent data.
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
				Log.d("HuabanAuthorizeActivity", "page finished");
				Log.d("HuabanAuthorizeActivity", "url "+ stripQuery(url));
				// Finishing here keeps back from the result screen from returning to the authorize
				// page.
				activity.finish();
			}
		}

		@Override
		public final void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Log.d("HuabanAuthorizeActivity", "onReceivedSslError" + error);
			// Any SSL error cancels the load; it never proceeds.
			handler.cancel();
		}
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("HuabanAuthorizeActivity", "shouldOverrideUrlLoading");
			Log.d("HuabanAuthorizeActivity", "url in shouldOverrideUrlLoading" + stripQuery(url));
			// Every URL is loaded in this same WebView, and loadUrl fires onPageStarted, so
			// callback detection still applies to redirects.
			view.loadUrl(url);
			return true;
		}
	}
}
