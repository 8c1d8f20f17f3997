/*
 * Hosts an OAuth authorization page in a WebView and catches the redirect that carries the
 * verifier. onCreate loads the URL given in the "url" extra, and AuthWebViewClient checks every
 * page start for the redirect URL followed by oauth_verifier digits. On a match it broadcasts the
 * digits only within this app's package and finishes the activity. The static instance field
 * exposes the live activity, and Back steps through the WebView history before leaving.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privaria.zuimei.weibo.auth.WeiboApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TencentAuthorizeActivity extends Activity {
	
	private WebView webView;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static TencentAuthorizeActivity instance = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tencent_webview);
		instance = this;
		this.webView = (WebView) findViewById(R.id.web);
	    this.webView.setWebViewClient(new AuthWebViewClient());

	    String url = null;
	    final Intent intent = getIntent();
	    if (!intent.equals(null)) {
	    	final Bundle bundle = intent.getExtras();
	    	if (bundle != null){
			    // Without a "url" extra nothing is loaded and the page stays blank.
			    if (bundle.containsKey("url")) {
				    url = bundle.getString("url");
				    
				    final WebSettings settings = this.webView.getSettings();
				    settings.setJavaScriptEnabled(true);
				    settings.setSupportZoom(true);
				    settings.setUseWideViewPort(true);
				    settings.setLoadWithOverviewMode(true);
				    // Starts at 30 percent scale so that wide login pages fit the screen.
				    this.webView.setInitialScale(30);
				    this.webView.requestFocus();
				    this.webView.loadUrl(url);
			    }
	    	}
	    }
	}
	
	public final class AuthWebViewClient extends WebViewClient {
		private TencentAuthorizeActivity owner;
		
		public AuthWebViewClient() {
			this.owner = TencentAuthorizeActivity.this;
		}

		@Override
		public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			// For a URL beginning with the redirect URL and containing "oauth_verifier=123456",
			// group 1 is "123456"; only digits are captured, so the match stops at the first
			// non-digit.
			final Pattern p = Pattern.compile("^" + WeiboApi.redirectUrl + ".*oauth_verifier=(\\d+)");
			final Matcher m = p.matcher(url);
			if (m.find()) {
				final Intent intent = new Intent();
				intent.setAction("com.weibo.techface.getTencent_verifier");
				// Limiting the broadcast to this package keeps the verifier inside the app;
				// receivers must read the extra under the key "veryfier".
				intent.setPackage(TencentAuthorizeActivity.this.getPackageName());
				intent.putExtra("veryfier", m.group(1)); // verifier是用户授权成功后返回的字符串
				TencentAuthorizeActivity.this.sendBroadcast(intent);
				this.owner.finish();
			}
		}

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// Keeps every link inside this WebView, so each redirect also passes through
			// onPageStarted.
			view.loadUrl(url);
			return true;
		}
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
		this.webView.removeAllViews();
		this.webView.destroy();
		this.webView = null;
		if (instance == this) {
			instance = null;
		}
    }
    
    @Override  
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {  
       if (keyCode == KeyEvent.KEYCODE_BACK) {  
           // Back first steps through the page history and only closes the activity when there is
           // none.
           final WebView webView = (WebView) findViewById(R.id.web);  
           if(webView.canGoBack()){
        	   webView.goBack();  
        	   return true;
           }
       }
       return super.onKeyDown(keyCode, event);
    }

}
