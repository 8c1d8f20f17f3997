/*
 * Runs the Tencent Weibo authorization page in a WebView and hands the resulting verifier back to
 * the app. onCreate loads the url extra, and every link the page follows is loaded in the same
 * WebView. When a page that starts with WeiboApi.redirectUrl and carries a numeric oauth_verifier
 * begins loading, the client broadcasts the verifier within the app's own package and closes the
 * activity. verifierPending limits this to one broadcast. The static instance field points at the
 * most recently created activity.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.WeiboApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TencentAuthorizeActivity extends Activity{
	
	/**
	 * Set to false on the first matching redirect, so later page starts cannot send the verifier
	 * again.
	 */
	private boolean verifierPending = true;

	 public static TencentAuthorizeActivity instance = null;
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden and the window resizes around it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.tencent_webview);
		// Holds the most recently created activity; no code here clears it.
		instance = this;
		WebView web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new AuthorizeWebViewClient());
		Intent intent = getIntent();
		if (!intent.equals(null)) {
			Bundle bundle = intent.getExtras();
			// Without a url extra nothing is loaded, and the WebView stays blank.
			if (bundle != null && bundle.containsKey("url")) {
				String url = bundle.getString("url");
				WebSettings setting = web.getSettings();
				setting.setJavaScriptEnabled(true);
				setting.setSupportZoom(true);
				setting.setUseWideViewPort(true);
				setting.setLoadWithOverviewMode(true);
				web.setInitialScale(30);
				web.requestFocus();
				web.loadUrl(url);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back steps through the WebView's history first. Only when there is no page to go back to
		// does the default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebView webview = (WebView)findViewById(R.id.web);			
			if (webview.canGoBack()) {
				webview.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	

	public final class AuthorizeWebViewClient extends WebViewClient {
		
		private TencentAuthorizeActivity activity;

		 public AuthorizeWebViewClient()
			{
				super();
				activity = TencentAuthorizeActivity.this;
			}
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation stays in this WebView, and returning true stops the default
			// handling.
			view.loadUrl(url);
			return true;
		}
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon){
			Intent intent;
			Log.e("AuthorizeActivity", "zuimei %%onPageStarted");
			Log.e("AuthorizeActivity", "url"+url);
			// The redirect URL is placed into the regex as it is, so any metacharacters in it keep
			// their regex meaning. For a URL made of the redirect URL followed by
			// ?oauth_token=a&oauth_verifier=123456, group 1 is 123456. Only the digits right after
			// oauth_verifier= are captured, and a value that starts with a non-digit does not
			// match.
			String pattern = "^" + WeiboApi.redirectUrl + ".*oauth_verifier=(\\d+)";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(url);
			// Broadcast the verifier only once
			if (m.find() && verifierPending) {
				verifierPending = false;
				Log.e("AuthorizeActivity", "sendbroadcast:"+verifierPending);
				intent = new Intent();
				intent.setAction("com.weibo.techface.getTencent_verifier");
				// The package restriction delivers the broadcast only within this app. Receivers
				// must read the extra under the same key, veryfier.
				intent.setPackage(activity.getPackageName());
				intent.putExtra("veryfier", m.group(1));
				Log.e("AuthorizeActivity", "zuimei$$$+sendBroadcast+getTencent_verifier");
				sendBroadcast(intent);
				// The activity closes right after its one broadcast.
				finish();	
			}
		}
	}

}
